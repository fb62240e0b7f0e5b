#!/usr/bin/env python3
# Stand-in for the app's backend: serves every URL of
# src/main/java/com/branovel/ProNetwork/vollyhelper/Api.java (the path after the host, all under /api/)
# in the envelope the Volley clients parse. All state lives in memory.
# Start: python3 stubs/server/server.py [--port 8080]   (--port 0 = any free port; binds 127.0.0.1)
# One-time codes are "mailed" as stdout lines: mail to <email>: code NNNNNN
import argparse
import base64
import binascii
import json
import os
import re
import secrets
import sys
import threading
import traceback
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "countries.json"), encoding="utf-8") as f:
    COUNTRIES = json.load(f)
with open(os.path.join(HERE, "skills.txt"), encoding="utf-8") as f:
    CATALOGUE = {str(i + 1): s for i, s in enumerate(l.strip() for l in f if l.strip())}

PAGE = 10
STATUS_TEXT = {"0": "Public", "1": "Connections", "2": "Private"}
GENDER_TEXT = {"0": "Male", "1": "Female"}

lock = threading.Lock()
seq = {}            # kind -> last id handed out
users = {}          # id -> user dict
tokens = {}         # Bearer token -> user id
codes = {}          # email -> {"code", "purpose": "signup"|"forgot"}
uploads = {}        # file name -> JPEG bytes
experiences = {}    # id -> experience dict
educations = {}     # id -> education dict
user_skills = {}    # id -> {"id", "user_id", "skill_id", "created_at", "updated_at"}
requests = {}       # (from id, to id) -> date of a pending connection request
connections = {}    # frozenset({a, b}) -> date connected
dismissed = set()   # (user id, other id) removed from user's suggestions
posts = {}          # id -> post dict, in creation order
hidden = set()      # (user id, post id)
messages = []       # message dicts in sending order


def next_id(kind):
    seq[kind] = seq.get(kind, 0) + 1
    return str(seq[kind])


def now(fmt="%Y-%m-%d %H:%M:%S"):
    return datetime.now().strftime(fmt)


def mail(email, purpose):
    code = "%06d" % secrets.randbelow(1000000)
    codes[email] = {"code": code, "purpose": purpose}
    print("mail to %s: code %s" % (email, code), flush=True)


def fullname(u):
    return (u["firstname"] + " " + u["lastname"]).strip()


def find_user(unique_id):
    return next((u for u in users.values() if u["unique_id"] == unique_id), None)


def find_email(email):
    return next((u for u in users.values() if u["email"] == email.strip().lower()), None)


def pic(r, name):
    return r.base + "/uploads/" + name if name else ""


def person(r, u):
    return {"unique_id": u["unique_id"], "profile_pic": pic(r, u["profile_image"]),
            "fullname": fullname(u), "email": u["email"]}


def save_image(b64):
    """Base64 JPEG -> stored upload name; "" for no image, None when it does not decode."""
    if not b64:
        return ""
    try:
        data = base64.b64decode(b64.replace(" ", "+"))
    except (binascii.Error, ValueError):
        return None
    name = secrets.token_hex(8) + ".jpg"
    uploads[name] = data
    return name


def new_token(u):
    t = secrets.token_hex(20)
    tokens[t] = u["id"]
    return t


def session(r, u):
    return {"token": new_token(u), "user_name": u["username"], "fullname": fullname(u),
            "profile_image": pic(r, u["profile_image"]), "profile_status": u["profile_status"], "email": u["email"],
            "unique_id": u["unique_id"], "id": u["id"]}


def connected(a, b):
    return frozenset((a, b)) in connections


def relation(me, them):
    if me == them:
        return "0"
    if connected(me, them):
        return "1"
    if (them, me) in requests:
        return "2"
    if (me, them) in requests:
        return "3"
    return "0"


def friends(uid):
    """[(other id, date)] of uid's connections, most recent first."""
    return [(next(iter(k - {uid})), d) for k, d in reversed(list(connections.items())) if uid in k]


def visible(p, me):
    return p["user"] == me or p["status"] == "0" or (p["status"] == "1" and connected(p["user"], me))


# ---------------------------------------------------------------- accounts

def signup(r):
    first, last, pw = r.p("firstname").strip(), r.p("lastname").strip(), r.p("password")
    email = r.p("email").strip().lower()
    if not first or not last or "@" not in email:
        return False, "First name, last name and a valid email are required", {}
    if len(pw) < 6:
        return False, "The password must be at least 6 characters", {}
    if find_email(email):
        return False, "This email is already registered", {}
    uid = next_id("user")
    u = {"id": uid, "unique_id": secrets.token_hex(6), "email": email, "password": pw, "firstname": first,
         "lastname": last, "username": email.split("@")[0], "activated": False, "reset_ok": False,
         "profile_status": "incomplete", "aboutus": "", "gender": "", "birthdate": "", "country": "", "state": "",
         "city": "", "postalcode": "", "address": "", "cellphone": "", "website": "",
         "profile_image": "", "cover_image": ""}
    users[uid] = u
    mail(email, "signup")
    return True, "Registered, the activation code has been sent to " + email, \
        {"uid": u["unique_id"], "unique_id": u["unique_id"], "email": email}


def activation(r):
    email = r.p("email").strip().lower()
    u, c = find_email(email), codes.get(email)
    if not u or not c or c["code"] != r.p("otp").strip():
        return False, "Invalid code", {}
    del codes[email]
    u["activated"] = True
    u["reset_ok"] = c["purpose"] == "forgot"
    d = session(r, u)
    if u["reset_ok"]:  # a forgot-password code allows the reset, not a session: the login follows it
        tokens.pop(d["token"])
        d["token"] = ""
    d["is_verified"] = "1"
    return True, "Your email is verified", d


def resendcode(r):
    u = find_user(r.arg) or find_email(r.p("email"))
    if not u:
        return False, "User not found", {}
    pending = codes.get(u["email"])
    mail(u["email"], pending["purpose"] if pending else ("forgot" if u["activated"] else "signup"))
    return True, "A new code has been sent to " + u["email"], {"token": "", "email": u["email"]}


def forgot(r):
    u = find_email(r.p("email"))
    if not u:
        return False, "No account with this email", {}
    mail(u["email"], "forgot")
    return True, "A code has been sent to " + u["email"], {"uid": u["unique_id"], "email": u["email"]}


def reset(r):
    u, pw = find_email(r.p("email")), r.p("password")
    if not u or not u["reset_ok"]:
        return False, "Confirm the code sent to your email first", {}
    if pw != r.p("password_confirmation"):
        return False, "The passwords do not match", {}
    if len(pw) < 6:
        return False, "The password must be at least 6 characters", {}
    u["password"], u["reset_ok"] = pw, False
    return True, "Your password has been changed", {}


def login(r):
    u = find_email(r.p("email"))
    if not u or u["password"] != r.p("password"):
        return False, "Invalid email or password", {}
    if not u["activated"]:
        return False, "Your account is not activated yet, enter the code sent to your email", {}
    return True, "Login successful", session(r, u)


def logout(r):
    del tokens[r.token]
    return True, "Logged out", {}


# ---------------------------------------------------------------- profile

def country_of(value):
    v = value.strip().lower()
    return next((c for c in COUNTRIES if v in (c["code"].lower(), c["name"].lower())), None)


def place_names(country, state):
    """Country/state given as codes or names -> names (unknown text is kept as sent)."""
    c = country_of(country)
    pool = c["states"] if c else [s for x in COUNTRIES for s in x["states"]]
    s = next((s for s in pool if state.strip().lower() in (s["code"].lower(), s["name"].lower())), None)
    return (c["name"] if c else country.strip()), (s["name"] if s else state.strip())


def norm_date(d):
    parts = d.strip().split("-")
    if len(parts) == 3 and all(x.strip().isdigit() for x in parts):
        return "%04d-%02d-%02d" % tuple(int(x) for x in parts)
    return d.strip()


def statelist(r):
    if not r.p("country_code"):
        return True, "Countries", [{"code": c["code"], "name": c["name"]} for c in COUNTRIES]
    c = country_of(r.p("country_code"))
    if not c:
        return False, "Unknown country", {}
    return True, "States", c["states"]


def contact_details(r):
    u = r.me
    u["country"], u["state"] = place_names(r.p("country"), r.p("state"))
    u["city"], u["postalcode"] = r.p("city").strip(), r.p("postalcode").strip()
    return True, "Contact details saved", {}


def personal_details(r):
    u = r.me
    u["birthdate"], u["cellphone"] = norm_date(r.p("birthdate")), r.p("cellphone").strip()
    u["website"], u["gender"] = r.p("website").strip(), r.p("gender").strip()
    u["profile_status"] = "completed"
    return True, "Personal details saved", {}


def profile_update(r):
    u = r.me
    if not r.p("firstname").strip() or not r.p("lastname").strip():
        return False, "First name and last name are required", {}
    images = {k: save_image(r.p(k)) for k in ("profile_image", "cover_image")}
    if None in images.values():
        return False, "The image could not be read", {}
    for k in ("firstname", "lastname", "aboutus", "city", "postalcode", "address", "cellphone", "website", "gender"):
        u[k] = r.p(k).strip()
    u["birthdate"] = norm_date(r.p("birthdate"))
    u["country"], u["state"] = place_names(r.p("country"), r.p("state"))
    for k, name in images.items():
        if name:
            u[k] = name
    return True, "Profile updated", {}


def profile_details(r):
    u = find_user(r.arg) if r.arg is not None else r.me
    if not u:
        return False, "User not found", {}
    fr = friends(u["id"])
    recent = [pic(r, users[o]["profile_image"]) for o, _ in fr if users[o]["profile_image"]][:3]
    return True, "Profile details", {
        "total_friends": str(len(fr)), "resent_friends": recent, "friend_status": relation(r.me["id"], u["id"]),
        "cover_image": pic(r, u["cover_image"]), "profile_image": pic(r, u["profile_image"]),
        "fullname": fullname(u), "city": u["city"], "state": u["state"], "country": u["country"],
        "brithdate": u["birthdate"], "gender": GENDER_TEXT.get(u["gender"], u["gender"]),
        "cellphone": u["cellphone"], "aboutus": u["aboutus"], "website": u["website"],
        "firstname": u["firstname"], "lastname": u["lastname"], "address": u["address"],
        "postalcode": u["postalcode"], "user_email": u["email"], "unique_id": u["unique_id"]}


# ---------------------------------------------------------------- experience, education, skills

def owner(r):
    """The user a list is asked for: /{unique_id} or the caller."""
    return find_user(r.arg) if r.arg is not None else r.me


def listing(store, label, view=lambda e: e):
    def handler(r):
        u = owner(r)
        if not u:
            return False, "User not found", {}
        return True, label, [view(e) for e in store.values() if e["user_id"] == u["id"]]
    return handler


def remover(store, label):
    def handler(r):
        e = store.get(r.arg)
        if not e or e["user_id"] != r.me["id"]:
            return False, label + " not found", {}
        del store[r.arg]
        return True, label + " removed", {}
    return handler


def experience_save(r):
    e = experiences.get(r.arg) if r.arg is not None else {"id": next_id("exp"), "user_id": r.me["id"]}
    if not e or e["user_id"] != r.me["id"]:
        return False, "Experience not found", {}
    if not r.p("title").strip() or not r.p("company").strip():
        return False, "Title and company are required", {}
    for k in ("title", "company", "location", "from_month", "from_year", "to_month", "to_year", "description"):
        e[k] = r.p(k).strip()
    e["is_present"] = "true" if not e["to_month"] or not e["to_year"] else "false"
    experiences[e["id"]] = e
    return True, "Experience saved", {}


def education_save(r):
    e = educations.get(r.arg) if r.arg is not None else \
        {"id": next_id("edu"), "user_id": r.me["id"], "created_at": now()}
    if not e or e["user_id"] != r.me["id"]:
        return False, "Education not found", {}
    if not r.p("school").strip():
        return False, "School is required", {}
    for k in ("school", "course", "field", "activities", "grade", "from", "to"):
        e[k] = r.p(k).strip()
    e["updated_at"] = now()
    educations[e["id"]] = e
    return True, "Education saved", {}


def skill_view(s):
    return {"id": s["id"], "skills": CATALOGUE[s["skill_id"]], "skill": CATALOGUE[s["skill_id"]],
            "created_at": s["created_at"], "updated_at": s["updated_at"]}


def skill_search(r):
    q = r.p("skill").strip().lower()
    return True, "Skills", [{"id": i, "skill": s} for i, s in CATALOGUE.items() if q and q in s.lower()]


def skill_add(r):
    ids = [x.strip() for k, v in r.q.items() if k.startswith("skill_id") for val in v
           for x in val.strip("[]").replace('"', "").split(",") if x.strip()]
    mine = {s["skill_id"] for s in user_skills.values() if s["user_id"] == r.me["id"]}
    for sid in ids:
        if sid in CATALOGUE and sid not in mine:
            i = next_id("skill")
            user_skills[i] = {"id": i, "user_id": r.me["id"], "skill_id": sid, "created_at": now(), "updated_at": now()}
            mine.add(sid)
    return True, "Skills saved", {}


# ---------------------------------------------------------------- connections

def other(r):
    u = find_user(r.arg)
    return u if u and u["id"] != r.me["id"] else None


def connection_send(r):
    u, me = other(r), r.me["id"]
    if not u:
        return False, "User not found", {}
    rel = relation(me, u["id"])
    if rel == "1":
        return False, "You are already connected with " + fullname(u), {}
    if rel == "2":
        return False, fullname(u) + " has already sent you a request", {}
    requests.setdefault((me, u["id"]), now("%Y-%m-%d"))
    return True, "Request sent to " + fullname(u), {}


def request_list(r, received):
    me = r.me["id"]
    rows = [person(r, users[a if received else b]) for (a, b) in reversed(list(requests))
            if (b if received else a) == me]
    return (True, "Requests", rows) if rows else (False, "No request found", [])


def connection_accept(r):
    u, me = other(r), r.me["id"]
    if not u or (u["id"], me) not in requests:
        return False, "No request from this user", {}
    del requests[(u["id"], me)]
    connections[frozenset((me, u["id"]))] = now("%Y-%m-%d")
    return True, "You are now connected with " + fullname(u), {}


def connection_ignore(r):
    u = other(r)
    if not u or (u["id"], r.me["id"]) not in requests:
        return False, "No request from this user", {}
    del requests[(u["id"], r.me["id"])]
    return True, "Request ignored", {}


def connection_remove(r):
    u, me = other(r), r.me["id"]
    if not u:
        return False, "User not found", {}
    if connections.pop(frozenset((me, u["id"])), None):
        return True, "Connection removed", {}
    if requests.pop((me, u["id"]), None):
        return True, "Request withdrawn", {}
    return False, "You are not connected with " + fullname(u), {}


def friend_list(r):
    u = owner(r)
    if not u:
        return False, "User not found", {}
    return True, "Connections", [{"unique_id": users[o]["unique_id"], "profile_pic": pic(r, users[o]["profile_image"]),
                                  "fullname": fullname(users[o]), "date": d} for o, d in friends(u["id"])]


def people_know(r):
    me = r.me["id"]
    rows = [person(r, u) for u in users.values()
            if u["id"] != me and u["activated"] and relation(me, u["id"]) == "0" and (me, u["id"]) not in dismissed]
    return (True, "People you may know", rows) if rows else (False, "No suggestions right now", [])


def suggestion_remove(r):
    u = other(r)
    if not u:
        return False, "User not found", {}
    dismissed.add((r.me["id"], u["id"]))
    return True, "Suggestion removed", {}


def connection_search(r):
    q = r.p("search").strip().lower()
    rows = [u for u in users.values() if q and u["activated"] and
            any(q in x.lower() for x in (u["firstname"], u["lastname"], fullname(u), u["email"]))]
    return True, "Search results", [{"firstname": u["firstname"], "username": u["username"], "user_name": u["username"],
                                     "lastname": u["lastname"], "email": u["email"], "unique_id": u["unique_id"],
                                     "profile_pic": pic(r, u["profile_image"])} for u in rows]


# ---------------------------------------------------------------- posts

def feed_item(r, p, me):
    a = users[p["user"]]
    s = users[p["shared_user"]] if p["shared_id"] != "0" else None
    return {"id": p["id"], "post_id": p["id"], "user_id": a["id"], "user_name": fullname(a),
            "user_pic": pic(r, a["profile_image"]), "post_text": p["text"], "post_status": STATUS_TEXT[p["status"]],
            "post_time": p["time"], "post_type": p["type"], "post_image": pic(r, p["image"]), "post_video": p["video"],
            "video_image": "", "video_format": "", "article_title": "", "article_image": "", "article_description": "",
            "shared_id": p["shared_id"], "Shared_text": p["shared_text"], "Shared_type": p["type"] if s else "",
            "Shared_userId": s["id"] if s else "", "Shared_userName": fullname(s) if s else "",
            "Shared_userPic": pic(r, s["profile_image"]) if s else "",
            "LIKE": "1" if me in p["likes"] else "0", "TOTAL_LIKES": str(len(p["likes"])),
            "TOTAL_COMMENT": str(len(p["comments"])), "user_unique_id": a["unique_id"]}


def paged(r, rows):
    n = int(r.p("page")) if r.p("page").isdigit() and int(r.p("page")) > 0 else 1
    nxt = "%s%s?page=%d" % (r.base, r.path, n + 1) if len(rows) > n * PAGE else None
    me = r.me["id"]
    return True, "Posts", {"feeds": [feed_item(r, p, me) for p in rows[(n - 1) * PAGE:n * PAGE]], "next_page_url": nxt}


def shown(me):
    return [p for p in reversed(list(posts.values())) if visible(p, me) and (me, p["id"]) not in hidden]


def feed(r):
    return paged(r, shown(r.me["id"]))


def timeline(r):
    u = owner(r)
    if not u:
        return False, "User not found", {}
    return paged(r, [p for p in shown(r.me["id"]) if p["user"] == u["id"]])


def new_post(r, **k):
    p = {"id": next_id("post"), "user": r.me["id"], "text": r.p("post_text").strip(),
         "status": r.p("post_status") or "0", "time": now("%Y-%m-%d %H:%M"), "type": "0", "image": "", "video": "",
         "shared_id": "0", "shared_text": "", "shared_user": "", "likes": set(), "comments": []}
    p.update(k)
    posts[p["id"]] = p
    return p


def feedpost(r):
    kind, status = r.p("post_type") or "0", r.p("post_status") or "0"
    if kind not in ("0", "1", "2") or status not in STATUS_TEXT:
        return False, "Unknown post type or visibility", {}
    image = save_image(r.p("post_image")) if kind == "1" else ""
    video = r.p("post_video").strip() if kind == "2" else ""
    if image is None or (kind == "1" and not image):
        return False, "The image could not be read", {}
    if (kind == "0" and not r.p("post_text").strip()) or (kind == "2" and not video):
        return False, "Write something or add a video link", {}
    new_post(r, type=kind, image=image, video=video)
    return True, "Your post has been published", {}


def post_for(r):
    p = posts.get(r.p("post_id"))
    return p if p and visible(p, r.me["id"]) else None


def postlike(r):
    p, me = post_for(r), r.me["id"]
    if not p:
        return False, "Post not found", {}
    if me in p["likes"]:
        p["likes"].discard(me)
    else:
        p["likes"].add(me)
    liked = me in p["likes"]
    return True, "Liked" if liked else "Unliked", {"like": "1" if liked else "0", "total_likes": str(len(p["likes"]))}


def comment_view(r, c):
    u = users[c["user"]]
    return {"post_id": c["post_id"], "cmt_profilePid": pic(r, u["profile_image"]), "cmt_fullname": fullname(u),
            "cmt_comment": c["text"], "cmt_commetdate": c["date"]}


def postcomment(r):
    p, text = post_for(r), r.p("post_comment").strip()
    if not p:
        return False, "Post not found", {}
    if not text:
        return False, "Write a comment first", {}
    c = {"post_id": p["id"], "user": r.me["id"], "text": text, "date": now("%Y-%m-%d %H:%M")}
    p["comments"].append(c)
    return True, "Comment posted", {"commentData": comment_view(r, c)}


def viewcomment(r):
    p = posts.get(r.arg)
    if not p or not visible(p, r.me["id"]):
        return False, "Post not found", {}
    return True, "Comments", [comment_view(r, c) for c in p["comments"]]


def postshare(r):
    p = post_for(r)
    if p and p["shared_id"] != "0":
        p = posts.get(p["shared_id"]) or p
    if not p:
        return False, "Post not found", {}
    if (r.p("post_status") or "0") not in STATUS_TEXT:
        return False, "Unknown visibility", {}
    orig = p["id"] if p["shared_id"] == "0" else p["shared_id"]
    shared_user = p["user"] if p["shared_id"] == "0" else p["shared_user"]
    shared_text = p["text"] if p["shared_id"] == "0" else p["shared_text"]
    new_post(r, type=p["type"], image=p["image"], video=p["video"], shared_id=orig, shared_text=shared_text,
             shared_user=shared_user)
    return True, "Post shared", {}


def posthide(r):
    p = posts.get(r.p("post_id"))
    if not p:
        return False, "Post not found", {}
    hidden.add((r.me["id"], p["id"]))
    return True, "Post hidden", {}


def postdelete(r):
    p = posts.get(r.p("post_id"))
    if not p:
        return False, "Post not found", {}
    if p["user"] != r.me["id"]:
        return False, "You can delete only your own posts", {}
    del posts[p["id"]]
    return True, "Post deleted", {}


# ---------------------------------------------------------------- messages

def msg_view(r, m):
    s = users[m["from"]]
    return {"id": m["id"], "date": m["time"], "fullname": fullname(s), "profile_pic": pic(r, s["profile_image"]),
            "message": m["text"]}


def by_day(r, msgs):
    groups = []
    for m in msgs:
        if not groups or groups[-1]["date"] != m["time"][:10]:
            groups.append({"date": m["time"][:10], "messages": []})
        groups[-1]["messages"].append(msg_view(r, m))
    return groups


def conversation(me, peer):
    return [m for m in messages if {m["from"], m["to"]} == {me, peer} and me not in m["gone"]]


def message_send(r):
    u = find_user(r.p("receiver_id"))
    if not u or u["id"] == r.me["id"]:
        return False, "User not found", {}
    if not r.p("message").strip():
        return False, "Write a message first", {}
    m = {"id": next_id("msg"), "from": r.me["id"], "to": u["id"], "text": r.p("message"), "time": now(),
         "delivered": False, "read": False, "gone": set()}
    messages.append(m)
    return True, "Message sent", msg_view(r, m)


def message_list(r):
    u = other(r)
    if not u:
        return False, "User not found", {}
    msgs = conversation(r.me["id"], u["id"])
    for m in msgs:
        if m["from"] == u["id"]:
            m["delivered"] = m["read"] = True
    return True, "Messages", by_day(r, msgs)


def message_fetch(r):
    u = other(r)
    if not u:
        return False, "User not found", {}
    new = [m for m in conversation(r.me["id"], u["id"]) if m["from"] == u["id"] and not m["delivered"]]
    for m in new:   # shown in the open chat, so read as well
        m["delivered"] = m["read"] = True
    return True, "New messages" if new else "No new messages", by_day(r, new)


def message_userlist(r):
    me, last = r.me["id"], {}
    for m in messages:
        if me in (m["from"], m["to"]) and me not in m["gone"]:
            last[m["to"] if m["from"] == me else m["from"]] = m
    rows = []
    for peer, m in sorted(last.items(), key=lambda x: -int(x[1]["id"])):
        u = users[peer]
        unread = any(not x["read"] for x in conversation(me, peer) if x["from"] == peer)
        rows.append({"unique_id": u["unique_id"], "profile_pic": pic(r, u["profile_image"]), "fullname": fullname(u),
                     "online": "1" if peer in tokens.values() else "0", "message": m["text"],
                     "last_seen": m["time"][:16], "last_seen_time": m["time"], "read": "0" if unread else "1"})
    return True, "Chats", rows


def message_delete(r):
    u = other(r)
    msgs = conversation(r.me["id"], u["id"]) if u else []
    if not msgs:
        return False, "No conversation with this user", {}
    for m in msgs:
        m["gone"].add(r.me["id"])
    return True, "Conversation deleted", {}


# ---------------------------------------------------------------- routing

A = r"(?:/([^/]*))?"     # optional /{unique_id}
ID = r"/([^/]*)"        # required /{id}
ROUTES = [(re.compile("^/api/" + p + "$"), f, auth) for p, f, auth in [
    ("login", login, False), ("logout", logout, True), ("signup", signup, False), ("activation", activation, False),
    ("forget/password", forgot, False), ("password/reset", reset, False), ("resendcode" + ID, resendcode, False),
    ("statelist", statelist, False),
    ("contacts/details/update", contact_details, True), ("personal/details/update", personal_details, True),
    ("profile/update", profile_update, True), ("profile/details" + A, profile_details, True),
    ("experience/list" + A, listing(experiences, "Experience"), True), ("experience/store", experience_save, True),
    ("experience/update" + ID, experience_save, True),
    ("experience/remove" + ID, remover(experiences, "Experience"), True),
    ("education/list" + A, listing(educations, "Education"), True), ("education/store", education_save, True),
    ("education/update" + ID, education_save, True), ("education/remove" + ID, remover(educations, "Education"), True),
    ("skill/list" + A, listing(user_skills, "Skills", skill_view), True),
    ("skill/search", skill_search, True), ("skill/add", skill_add, True),
    ("skill/remove" + ID, remover(user_skills, "Skill"), True),
    ("connection/send" + ID, connection_send, True),
    ("request/receive/connection", lambda r: request_list(r, True), True),
    ("request/send/connection", lambda r: request_list(r, False), True),
    ("connection/accept" + ID, connection_accept, True), ("connection/ignore" + ID, connection_ignore, True),
    ("connection/remove" + ID, connection_remove, True), ("connection/connected" + A, friend_list, True),
    ("people/you/know", people_know, True), ("suggestion/remove" + ID, suggestion_remove, True),
    ("connection/search", connection_search, True),
    ("feedpost", feedpost, True), ("feed", feed, True), ("timeline" + A, timeline, True),
    ("postlike", postlike, True), ("postcomment", postcomment, True), ("viewcomment" + ID, viewcomment, True),
    ("postshare", postshare, True), ("posthide", posthide, True), ("postdelete", postdelete, True),
    ("message/send", message_send, True), ("message/list" + ID, message_list, True),
    ("message/fetch" + ID, message_fetch, True), ("message/userlist", message_userlist, True),
    ("message/delete" + ID, message_delete, True),
]]


class Req:
    """What a handler sees: caller, params (body, then query), path argument and the public base URL."""

    def __init__(self, path, q, arg, base, token):
        self.path, self.q, self.arg, self.base, self.token = path, q, arg, base, token
        self.me = users.get(tokens.get(token))

    def p(self, key):
        return self.q.get(key, [""])[0]


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        n = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(n).decode("utf-8", "replace") if n else ""
        if url.path.startswith("/uploads/") and url.path[9:] in uploads:
            return self.send(200, uploads[url.path[9:]], "image/jpeg")
        q = parse_qs(body, keep_blank_values=True)
        for k, v in parse_qs(url.query, keep_blank_values=True).items():
            q.setdefault(k, []).extend(v)
        auth = self.headers.get("Authorization") or ""
        token = auth[7:].strip() if auth.startswith("Bearer ") else ""
        base = "http://" + (self.headers.get("Host") or "%s:%d" % self.server.server_address[:2])
        for rx, handler, needs_token in ROUTES:
            m = rx.match(url.path)
            if m:
                break
        else:
            return self.reply(404, False, "Not found", {})
        with lock:
            r = Req(url.path, q, m.group(1) if m.groups() else None, base, token)
            try:
                ok, message, data = handler(r) if r.me or not needs_token else (False, "Unauthenticated", {})
            except Exception:
                traceback.print_exc()
                ok, message, data = False, "Server error", {}
        self.reply(200, ok, message, data)

    do_POST = do_GET

    def reply(self, status, ok, message, data):
        self.send(status, json.dumps({"response": ok, "message": message, "data": data}).encode("utf-8"),
                  "application/json; charset=utf-8")
        sys.stderr.write("%s %s -> %s %s\n" % (self.command, urlsplit(self.path).path, ok, message))

    def send(self, status, body, ctype):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.send_header("Cache-Control", "no-store")
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    ap = argparse.ArgumentParser(description="In-memory stand-in for the app backend")
    ap.add_argument("--port", type=int, default=8080)
    server = ThreadingHTTPServer(("127.0.0.1", ap.parse_args().port), Handler)
    print("listening on http://127.0.0.1:%d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
