#!/usr/bin/env python3
# Stand-in for the app's REST server (https://api.kidsapp.example/api/baby/), for local runs and
# manual tries of the app only -- this is NOT the real service. Standard library only; all state
# lives in memory and starts fresh from the data file on every run.
#
# Usage:  python3 stubs/server.py PORT [--data path]     (PORT 0 picks a free port)
#         prints "listening on http://127.0.0.1:<port>/api/baby/"; set STUB_VERBOSE=1 to log requests.
# Accounts (server_data.json):  parent0 / secret0 (no kids)
#                               parent1 / secret1 (kid 21 Mia, born 2025-09-05)
#                               parent2 / secret2 (kid 31 Leo, born 2026-04-10; kid 32 Zoe, born 2024-06-01)
# Images are served from stubs/images/, uploads from memory, media links (/api/baby/media/...) from
# stubs/media/ when the file exists. stubs/media/silence.mp3 is a short silent stream (about 30 s)
# written with Python alone: 1149 frames of MPEG-2 Layer III, 8 kbit/s, 22.05 kHz mono, each
# bytes([0xFF, 0xF3, 0x10, 0xC0]) + bytes(22). What the video page shows, per task's media link:
#   every task but two links silence.mp3: it plays (e.g. Zoe's "Copies a simple rhythm", 402);
#   task 403 "Names own feelings" (Zoe) links media/task403.mp4, which is missing: a 404, so the
#   app's source-error toast; task 103 "Social smile" (Level 1) has no link: "No video found".
import calendar, datetime, json, mimetypes, os, re, secrets, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
PREFIX = "/api/baby/"
AUTH_RE = re.compile(r'^Token token="([^"]+)"$')


class ApiError(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status, self.message = status, message


class State:
    def __init__(self, path):
        with open(path, encoding="utf-8") as f:
            data = json.load(f)
        self.lock = threading.Lock()
        self.users = {u["username"]: dict(u, avatar=None, devices={}) for u in data["users"]}
        self.topics = data["topics"]
        self.modules = {m["id"]: m for m in data["modules"]}
        self.tasks, self.questions, self.results = {}, {}, {}
        for t in data["tasks"]:
            self.tasks[t["id"]] = {k: v for k, v in t.items() if k != "questions"}
            for q in t["questions"]:
                self.questions[q["id"]] = dict({k: v for k, v in q.items() if k != "results"}, task_id=t["id"])
                for r in q["results"]:
                    self.results[r["id"]] = dict(r, question_id=q["id"])
        self.tokens = {}    # token -> username
        self.records = {}   # (kid id, task id) -> (result id, datetime of submission)
        self.uploads = {}   # "uploads/<user id>/<file>" -> (content type, bytes)


def age_in_months(dob, today=None):
    """Whole months from dob to today plus the leftover days / 30."""
    today = today or datetime.date.today()
    born = datetime.date.fromisoformat(dob)
    months = (today.year - born.year) * 12 + today.month - born.month
    if today.day < born.day:
        months -= 1
    y, m = divmod(born.month - 1 + months, 12)
    y += born.year
    anchor = datetime.date(y, m + 1, min(born.day, calendar.monthrange(y, m + 1)[1]))
    return months + (today - anchor).days / 30.0


def parse_multipart(content_type, body):
    """Returns {field name: (filename, content type, bytes)} from a multipart/form-data body."""
    m = re.search(r'boundary=(?:"([^"]+)"|([^;\s]+))', content_type or "")
    if not content_type.startswith("multipart/form-data") or not m:
        raise ApiError(400, "Expected multipart/form-data with a boundary")
    delim = b"--" + (m.group(1) or m.group(2)).encode()
    parts = {}
    for chunk in body.split(delim)[1:]:
        if chunk.startswith(b"--"):
            break
        head, sep, data = chunk.partition(b"\r\n\r\n")
        if not sep:
            continue
        if data.endswith(b"\r\n"):
            data = data[:-2]
        headers = {}
        for line in head.decode("utf-8", "replace").strip().split("\r\n"):
            k, _, v = line.partition(":")
            headers[k.strip().lower()] = v.strip()
        disp = headers.get("content-disposition", "")
        name = re.search(r'\bname="([^"]*)"', disp)
        fname = re.search(r'\bfilename="([^"]*)"', disp)
        if name:
            parts[name.group(1)] = (fname.group(1) if fname else None,
                                    headers.get("content-type", "application/octet-stream"), data)
    return parts


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    state = None  # set in main()

    def log_message(self, fmt, *args):
        if os.environ.get("STUB_VERBOSE"):
            sys.stderr.write("%s - %s\n" % (self.address_string(), fmt % args))

    # ---- plumbing -------------------------------------------------------------------------
    def do_GET(self): self.handle_any("GET")
    def do_POST(self): self.handle_any("POST")
    def do_PUT(self): self.handle_any("PUT")
    def do_DELETE(self): self.handle_any("DELETE")

    def handle_any(self, method):
        length = int(self.headers.get("Content-Length") or 0)
        self.body = self.rfile.read(length) if length > 0 else b""
        url = urlsplit(self.path)
        self.query = {k: v[0] for k, v in parse_qs(url.query).items()}
        try:
            if not url.path.startswith(PREFIX):
                raise ApiError(404, "Not found")
            path = url.path[len(PREFIX):].strip("/")
            if method == "GET" and path.split("/")[0] in ("images", "uploads", "media"):
                return self.send_file(path)
            with self.state.lock:
                status, payload = self.route(method, path)
        except ApiError as e:
            status, payload = e.status, {"error": e.message}
        self.send_json(status, payload)

    def send_json(self, status, payload):
        data = b"" if status == 204 else json.dumps(payload).encode()
        self.send_response(status)
        if status != 204:
            self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def send_file(self, path):
        if path.startswith("uploads/"):
            with self.state.lock:
                found = self.state.uploads.get(path)
        else:
            kind, _, name = path.partition("/")
            file = os.path.join(HERE, kind, os.path.basename(name))
            found = None
            if name and os.path.basename(name) == name and os.path.isfile(file):
                with open(file, "rb") as f:
                    found = (mimetypes.guess_type(file)[0] or "application/octet-stream", f.read())
        if not found:
            return self.send_json(404, {"error": "Not found"})
        self.send_response(200)
        self.send_header("Content-Type", found[0])
        self.send_header("Content-Length", str(len(found[1])))
        self.end_headers()
        self.wfile.write(found[1])

    def url(self, rel):
        if rel is None or re.match(r"^https?://", rel):
            return rel
        host = self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_address[1]
        return "http://%s%s%s" % (host, PREFIX, rel)

    def json_body(self):
        try:
            body = json.loads(self.body or b"{}")
        except ValueError:
            raise ApiError(400, "Body is not valid JSON")
        if not isinstance(body, dict):
            raise ApiError(400, "Body must be a JSON object")
        return body

    def int_param(self, value, what):
        try:
            return int(value)
        except (TypeError, ValueError):
            raise ApiError(400, "Missing or invalid %s" % what)

    # ---- auth and views -------------------------------------------------------------------
    def current_user(self):
        m = AUTH_RE.match(self.headers.get("Authorization") or "")
        if not m or m.group(1) not in self.state.tokens:
            raise ApiError(401, "Unauthorized")
        self.token = m.group(1)
        return self.state.users[self.state.tokens[self.token]]

    def current_kid(self, user):
        kid_id = self.int_param(self.headers.get("kid"), "kid header")
        for kid in user["kids"]:
            if kid["id"] == kid_id:
                return kid
        raise ApiError(400, "Kid %d does not belong to this user" % kid_id)

    def user_json(self, user, token):
        kids = [dict(k, avatar=self.url(k["avatar"])) for k in user["kids"]]
        return {"id": user["id"], "name": user["name"], "username": user["username"],
                "token": token, "kids": kids, "avatar": user["avatar"]}

    def status_of(self, kid, task_id):
        rec = self.state.records.get((kid["id"], task_id))
        if not rec:
            return "not_attempted"
        question = self.state.questions[self.state.results[rec[0]]["question_id"]]
        return "achieved" if question["achieved"] else "not_achieved"

    def task_json(self, task, kid):
        status = self.status_of(kid, task["id"])
        out = {k: task[k] for k in ("id", "title", "description", "help", "note", "age_from", "age_to")}
        out.update(media_link=self.url(task["media_link"]), image=self.url(task["image"]),
                   achieved=status == "achieved", not_achieved=status == "not_achieved",
                   not_attempted=status == "not_attempted")
        return out

    def lookup(self, table, key):
        if key not in table:
            raise ApiError(404, "Not found")
        return table[key]

    # ---- routes ---------------------------------------------------------------------------
    def route(self, method, path):
        st = self.state
        if (method, path) == ("POST", "v1/login"):
            body = self.json_body()
            username, password = body.get("username"), body.get("password")
            if not username or not password:
                raise ApiError(400, "Username and password are required")
            user = st.users.get(username)
            if not user or user["password"] != password:
                raise ApiError(401, "Incorrect user name or password")
            token = secrets.token_hex(20)
            st.tokens[token] = username
            return 200, self.user_json(user, token)

        user = self.current_user()
        if (method, path) == ("GET", "v1/profile"):
            return 200, self.user_json(user, self.token)
        if (method, path) == ("DELETE", "v1/logout"):
            del st.tokens[self.token]
            return 204, None
        if (method, path) == ("POST", "v1/device_tokens"):
            body = self.json_body()
            if not body.get("device_token"):
                raise ApiError(400, "device_token is required")
            user["devices"][body.get("device_id") or body["device_token"]] = body
            return 200, {}
        if (method, path) == ("PUT", "v1/password"):
            body = self.json_body()
            password, confirmation = body.get("password"), body.get("password_confirmation")
            if not password or not confirmation:
                raise ApiError(400, "Password and confirmation are required")
            if password != confirmation:
                raise ApiError(400, "Password confirmation does not match")
            user["password"] = password
            return 200, {}
        if (method, path) == ("POST", "v1/avatar"):
            part = parse_multipart(self.headers.get("Content-Type", ""), self.body).get("avatar")
            if not part:
                raise ApiError(400, "Missing file part 'avatar'")
            name = re.sub(r"[^A-Za-z0-9._-]", "_", os.path.basename(part[0] or "")).lstrip(".") or "avatar.bin"
            key = "uploads/%d/%s" % (user["id"], name)
            st.uploads[key] = (part[1], part[2])
            user["avatar"] = self.url(key)
            return 200, {"avatar": user["avatar"]}

        # everything below is about one kid of this user
        if method == "GET" and re.fullmatch(r"v1/(modules|tasks|questions|topics|tasks/answered_tasks|"
                                            r"questions/\d+/question_results|topics/\d+/reports)", path) \
                or method == "POST" and re.fullmatch(r"v1/tasks/\d+/submit", path):
            kid = self.current_kid(user)
            age = age_in_months(kid["dob"])
            bypass = self.query.get("mode") == "bypass_age"
            fits = lambda item: bypass or item["age_from"] <= age <= item["age_to"]
        else:
            raise ApiError(404, "Not found")

        if path == "v1/modules":
            return 200, sorted((m for m in st.modules.values() if fits(m)), key=lambda m: m["age_from"])
        if path == "v1/tasks":
            module = self.lookup(st.modules, self.int_param(self.query.get("module_id"), "module_id"))
            tasks = [t for t in st.tasks.values() if t["module_id"] == module["id"] and fits(t)]
            return 200, [self.task_json(t, kid) for t in tasks]
        if path == "v1/tasks/answered_tasks":
            module = self.lookup(st.modules, self.int_param(self.query.get("module_id"), "module_id"))
            recs = [(when, st.tasks[tid], st.results[rid]) for (kid_id, tid), (rid, when) in st.records.items()
                    if kid_id == kid["id"] and st.tasks[tid]["module_id"] == module["id"]]
            recs.sort(key=lambda r: r[0], reverse=True)
            return 200, [{"id": t["id"], "task": t["title"], "content": st.questions[r["question_id"]]["content"],
                          "description": r["description"], "suggest_activities": r["suggest_activities"],
                          "image": self.url(t["image"]), "created_at": when.strftime("%Y-%m-%d %H:%M:%S"),
                          "age_from": t["age_from"], "age_to": t["age_to"]} for when, t, r in recs]
        if path == "v1/questions":
            task = self.lookup(st.tasks, self.int_param(self.query.get("task_id"), "task_id"))
            return 200, [{"id": q["id"], "task_id": q["task_id"], "content": q["content"]}
                         for q in st.questions.values() if q["task_id"] == task["id"]]
        if path == "v1/topics":
            return 200, [{"id": t["id"], "title": t["title"]} for t in st.topics]

        kind, ident = path.split("/")[1:3]
        ident = int(ident)
        if kind == "questions":
            self.lookup(st.questions, ident)
            return 200, [{k: r[k] for k in ("id", "question_id", "within", "description", "suggest_activities")}
                         for r in st.results.values() if r["question_id"] == ident]
        if kind == "tasks":
            task = self.lookup(st.tasks, ident)
            result = st.results.get(self.int_param(self.json_body().get("question_result_id"), "question_result_id"))
            if not result or st.questions[result["question_id"]]["task_id"] != task["id"]:
                raise ApiError(400, "question_result_id does not belong to task %d" % task["id"])
            st.records[(kid["id"], task["id"])] = (result["id"], datetime.datetime.now())
            return 204, None
        if kind == "topics":
            if not any(t["id"] == ident for t in st.topics):
                raise ApiError(404, "Not found")
            statuses = [self.status_of(kid, t["id"]) for t in st.tasks.values() if t["topic_id"] == ident]
            return 200, {"reports": {"number_of_achieved": statuses.count("achieved"),
                                     "number_of_not_achieved": statuses.count("not_achieved"),
                                     "number_of_not_attempted": statuses.count("not_attempted"),
                                     "total": len(statuses)}}
        raise ApiError(404, "Not found")


def main(argv):
    args = argv[1:]
    data_path = os.path.join(HERE, "server_data.json")
    if "--data" in args:
        i = args.index("--data")
        if i + 1 >= len(args):
            sys.exit("usage: server.py PORT [--data path]")
        data_path = args[i + 1]
        del args[i:i + 2]
    if len(args) != 1 or not args[0].isdigit():
        sys.exit("usage: server.py PORT [--data path]")
    Handler.state = State(data_path)
    server = ThreadingHTTPServer(("127.0.0.1", int(args[0])), Handler)
    server.daemon_threads = True
    print("listening on http://127.0.0.1:%d%s" % (server.server_address[1], PREFIX), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main(sys.argv)
