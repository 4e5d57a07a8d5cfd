"""Stand-in for the app's backend, which can't be had here: serves the emergency card route that
EmergencyCardActivity refreshes from, GET /api/routes/emergency-card/<device id>, answering the
card of that device from a JSON file of cards keyed by device ID, and 404 for an unknown ID.

    python3 stubs/backend.py [port] [cards file]    (defaults: 8080, stubs/cards.json)

It listens on 127.0.0.1 only and reads the file at each request."""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import unquote, urlsplit

ROUTE = '/api/routes/emergency-card/'
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
CARDS = sys.argv[2] if len(sys.argv) > 2 else 'stubs/cards.json'


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        path = urlsplit(self.path).path
        card = None
        if path.startswith(ROUTE):
            with open(CARDS, encoding='utf-8') as f:
                card = json.load(f).get(unquote(path[len(ROUTE):]))
        body = json.dumps(card if card is not None else {'error': 'unknown device'}).encode()
        self.send_response(200 if card is not None else 404)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


HTTPServer(('127.0.0.1', PORT), Handler).serve_forever()
