"""Stand-in for the app server and the translation server, on this machine only.
It translates nothing: a translation answers with the uploaded picture itself.
Run from the project root: python3 stubs/server.py [PORT] [--latest VERSION]"""
import argparse, base64, json, re, secrets, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

ap = argparse.ArgumentParser()
ap.add_argument("port", type=int, nargs="?", default=8787)
ap.add_argument("--latest", default="1.0.0", help="newest app version")
ap.add_argument("--token-ttl", type=float, default=2592000, help="seconds a token stays valid")
a = ap.parse_args()
feedback, tokens, last = [], {}, {}  # kept feedback, token -> issue time, last translation fields


def ver(v):
    n = [int(x) for x in str(v).split(".")]
    while n and n[-1] == 0:
        n.pop()
    return n


def fields(ctype, body):
    """The parts of a multipart/form-data body, by name."""
    m = re.search(r'boundary="?([^";]+)', ctype)
    out = {}
    for p in body.split(b"--" + m.group(1).encode())[1:-1] if m else []:
        head, _, data = p.partition(b"\r\n\r\n")
        n = re.search(rb'name="([^"]*)"', head)
        if n:
            out[n.group(1).decode()] = data[:-2]
    return out


class Handler(BaseHTTPRequestHandler):
    def answer(self, obj, status=200):
        b = json.dumps(obj, ensure_ascii=False).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(b)))
        self.end_headers()
        self.wfile.write(b)

    def do_GET(self):
        path = urlparse(self.path).path
        if path == "/oauth/token":
            t = secrets.token_hex(16)
            tokens[t] = time.time()
            self.answer({"access_token": t, "expires_in": int(a.token_ttl)})
        elif path == "/state":  # what the stand-in kept, for tests and a look by hand
            self.answer({"feedback": feedback, "last": last})
        else:
            self.answer({"code": 404, "message": "not found"}, 404)

    def do_POST(self):
        u = urlparse(self.path)
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        if u.path == "/translate":
            return self.translate(parse_qs(u.query).get("access_token", [""])[0], body)
        try:
            req = json.loads(body)
            if u.path == "/app/feedback":
                if not str(req.get("content", "")).strip():
                    raise ValueError("empty feedback")
                feedback.append(req)
                return self.answer({"code": 200, "message": "ok", "data": "feedback %d received" % len(feedback)})
            if u.path == "/app/update":
                url = "http://localhost:%d/app-%s.apk" % (a.port, a.latest)
                data = {"version": a.latest, "url": url, "update": ver(req["version"]) < ver(a.latest)}
                return self.answer({"code": 200, "message": "ok", "data": data})
        except (ValueError, KeyError, TypeError, AttributeError) as e:
            return self.answer({"code": 400, "message": "unreadable request: %s" % e, "data": ""})
        self.answer({"code": 404, "message": "not found"}, 404)

    def translate(self, token, body):
        issued = tokens.get(token)
        if issued is None or time.time() - issued >= a.token_ttl:
            return self.answer({"code": 110, "message": "unknown or expired token", "data": None})
        parts = fields(self.headers.get("Content-Type", ""), body)
        img = parts.pop("image", b"")
        if not img:
            return self.answer({"code": 400, "message": "no image", "data": None})
        last.clear()
        last.update({k: v.decode(errors="replace") for k, v in parts.items()})
        self.answer({"code": 0, "message": "ok", "data": {"pasteImg": base64.b64encode(img).decode()}})


server = ThreadingHTTPServer(("127.0.0.1", a.port), Handler)
print("stand-in on http://localhost:%d/" % a.port, flush=True)
server.serve_forever()
