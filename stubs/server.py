#!/usr/bin/env python3
"""Stand-in for the app's HTTP server: answers the .php endpoints the app calls from data.json
(paging, filtering, posted comments kept in memory) and serves images/ by file name.

Usage: python3 server.py PORT   (0 = a free port). Binds 127.0.0.1 and prints "listening on PORT"
first. Requests come through the JVM's proxy setting, so only the URL's path counts, not the host.
"""
import json
import os
import sys
import threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
ITEMS = [dict(zip(DATA['item_fields'], row)) for row in DATA['items']]
BY_ID = {item['id']: item for item in ITEMS}
COMMENTS = [dict(zip(DATA['comment_fields'], row)) for row in DATA['comments']]
LOCK = threading.Lock()
PAGE_SIZE = 20


def page(beans, number):
    """Page `number` (0 first) of the beans, newest first."""
    beans = sorted(beans, key=lambda b: b['time'], reverse=True)
    return beans[number * PAGE_SIZE:(number + 1) * PAGE_SIZE]


def result(ok, data=(), one=None):
    return {'J_return': ok, 'J_data': list(data), 'X_data': one}


class Handler(BaseHTTPRequestHandler):

    def do_GET(self):
        self.answer(parse_qs(urlsplit(self.path).query))

    def do_POST(self):
        form = parse_qs(urlsplit(self.path).query)
        length = int(self.headers.get('Content-Length', 0))
        form.update(parse_qs(self.rfile.read(length).decode('utf-8')))
        self.answer(form)

    def answer(self, query):
        name = urlsplit(self.path).path.rsplit('/', 1)[-1]
        arg = lambda key: query.get(key, [''])[0]
        number = int(arg('page') or 0)
        if name.endswith(('.png', '.jpg')):
            return self.image(name)
        if name == 'selecthead.php':
            banners = DATA['banners'].get(arg('index'))
            body = result(banners is not None, banners or ())
        elif name == 'selectinfo.php':
            body = result(True, page([i for i in ITEMS if i['type'] == arg('type')], number))
        elif name == 'selectiteminfo.php':
            item = BY_ID.get(arg('id'))
            body = result(item is not None, one=item)
        elif name == 'selectmovice.php':
            body = result(True, page([i for i in ITEMS if arg('term') in i['title']], number))
        elif name == 'selectchat.php':
            with LOCK:
                body = result(True, page([c for c in COMMENTS if c['child_id'] == arg('j_id')], number))
        elif name == 'addchat.php':
            ok = bool(arg('_text').strip()) and arg('j_id') in BY_ID
            if ok:
                now = datetime.now().strftime('%Y-%m-%d %H:%M:%S')
                with LOCK:
                    # In front, so it also comes first among comments of the same second.
                    COMMENTS.insert(0, {'child_id': arg('j_id'), 'content': arg('_text'),
                                        '_avd': arg('_from'), 'time': now})
            body = result(ok)
        elif name == 'UpdataApp.php':
            version = DATA['version']
            newer = arg('version') != version['newest']
            update = {key: version[key] for key in ('title', 'content', 'mark')}
            body = result(newer, one=update if newer else None)
        else:
            return self.send_error(404)
        self.send(json.dumps(body, ensure_ascii=False).encode('utf-8'),
                  'application/json; charset=utf-8')

    def image(self, name):
        path = os.path.join(HERE, 'images', name)
        if not os.path.isfile(path):
            return self.send_error(404)
        with open(path, 'rb') as f:
            self.send(f.read(), 'image/png' if name.endswith('.png') else 'image/jpeg')

    def send(self, body, content_type):
        self.send_response(200)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        pass


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler)
    print('listening on', server.server_address[1], flush=True)
    server.serve_forever()
