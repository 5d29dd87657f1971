# Replacement of the app's API server, for running and testing the app here (Python 3 standard library only).
import argparse, hashlib, json, math, mimetypes, os, random, re, struct, tempfile, threading, time, traceback, uuid, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl

SECRET, APPKEY = 'APP_KEY_PLACEHOLDER', 'YOUR_APP_KEY'
MOBILE = re.compile(r'1\d{10}')
CARTYPES = ['小货车', '大货车', '冷藏车', '挂车', '双桥车', '单桥车', '前四后八轮', '半拖车', '平板车', '高栏车']
USERSORT_TEXT = {'车主': '3', '配货站/物流公司': '1', '一般生产企业': '5', '物流服务：加油站、快捷酒店等': '6'}
PROFILE = ('usersort station group_a province town county name identification sex address telcode telcode2 '
	'phone phone2 phone3 mobile mobile2 mobile3 qq email').split()
INFO_KEYS = PROFILE + 'userid nickname grade wechat introuces pscore money credit_limit head_url creattime expecttime'.split()
AREA = 'frompro fromtown fromcounty topro totown tocounty'.split()
REC_KEYS = ['id', 'id2', 'userid'] + AREA + ('name mobile phone info remark station sort maingoods quality cartype carlong '
	'weight volume price day code carid type tonnage goofftime carquntity createtime viewtimes').split()
KINDS = {'good': 'goods', 'car': 'cars', 'specline': 'specline'}
GRACE = {'user_update', 'user_info', 'user_file_submit'}  # sent after user_reg/third_bind with no session: allowed for 1 h until the first login

D, UP, LOCK = {}, '', threading.Lock()
users, sessions, pending, codes = {}, {}, {}, {}  # userid->user, session->userid, session->openid, mobile->code
records = {k: [] for k in KINDS.values()}
orders, scorelog, feedback, locations, reads = [], [], [], [], set()
seq = [0]


def now():
	return time.strftime('%Y-%m-%d %H:%M:%S')


def nid():
	seq[0] += 1
	return str(seq[0])


def md5(s):
	return hashlib.md5(s.encode('utf-8')).hexdigest()


def toint(s, d):
	try:
		return int(s)
	except (TypeError, ValueError):
		return d


def cents(s):
	return int(round(float(s) * 100))


def yuan(c):
	return '%d.%02d' % divmod(c, 100)


def ok(data=None, msg=''):
	return {'status': '1', 'msg': msg, 'data': {} if data is None else data}


def err(msg):
	return {'status': '0', 'msg': msg}


def by_mobile(m):
	return next((u for u in users.values() if u['mobile'] == m), None)


def find(uid):
	"""Userid, or a/wx/wechat + mobile, or the mobile itself."""
	uid = (uid or '').strip()
	if uid in users:
		return users[uid]
	m = re.fullmatch(r'(?:a|wx|wechat)?(1\d{10})', uid)
	return by_mobile(m.group(1)) if m else None


def me(f, method=''):
	u = find(f.get('userid'))
	if u and (sessions.get(f.get('session')) == u['userid'] or method in GRACE and time.time() < u['grace']):
		return u


def login(fn):
	def w(f, h):
		u = me(f, fn.__name__[2:])
		return fn(f, h, u) if u else err('请先登录')
	return w


def new_user(uid, mobile, pw):
	u = dict.fromkeys(INFO_KEYS, '')
	u.update(D['new_user'], userid=uid, mobile=mobile, creattime=now())
	u.update(pw=pw, grace=time.time() + 3600, openids=set(), files={})
	users[uid] = u
	return u


def login_reply(u):
	s = uuid.uuid4().hex
	sessions[s], u['grace'] = u['userid'], 0
	return ok({k: u[k] for k in ('userid', 'mobile', 'usersort', 'station')} | {'session': s}, '登录成功')


def code_ok(mobile, code):
	if code and codes.get(mobile) == code:
		del codes[mobile]
		return True


def slog(u, delta, note):
	u['pscore'] = str(int(u['pscore']) + delta)
	scorelog.append({'id': nid(), 'userid': u['userid'], 'score': '%+d' % delta, 'pscore': u['pscore'],
		'note': note, 'createtime': now()})


def order(u, typeid, c, status):
	n = nid()
	o = {'id': n, 'userid': u['userid'], 'ordernumber': time.strftime('%Y%m%d%H%M%S') + n.zfill(5),
		'typeid': typeid, 'money': yuan(c), 'status': status, 'createtime': now()}
	orders.append(o)
	return o


# accounts

def m_mobile_code_send(f, h):
	m = f.get('mobile', '')
	if not MOBILE.fullmatch(m):
		return err('手机号码格式不正确')
	codes[m] = str(random.randint(100000, 999999))
	print('SMS %s %s' % (m, codes[m]), flush=True)
	return ok(msg='验证码已发送')


def m_mobile_code_verify(f, h):
	return ok() if f.get('code') and codes.get(f.get('mobile')) == f.get('code') else err('验证码错误')


def m_user_reg(f, h):
	m, pw = f.get('mobile', ''), f.get('pass', '')
	uid = f.get('userid') or 'a' + m
	if not MOBILE.fullmatch(m):
		return err('手机号码格式不正确')
	if by_mobile(m) or uid in users:
		return err('该手机号已注册')
	if not pw:
		return err('请输入密码')
	if not code_ok(m, f.get('verify')):
		return err('验证码错误')
	new_user(uid, m, pw)
	return ok({'userid': uid}, '注册成功')


def m_user_login(f, h):
	u = find(f.get('userid'))
	if not u or u['pw'] != f.get('pass'):
		return err('用户名或密码错误')
	return login_reply(u)


def m_user_findpass(f, h):
	m, pw = f.get('mobile', ''), f.get('newpass', '')
	u = by_mobile(m)
	if not u:
		return err('该手机号未注册')
	if not pw:
		return err('请输入新密码')
	if not code_ok(m, f.get('verify')):
		return err('验证码错误')
	u['pw'] = pw
	return ok(pw, '密码已重置')


@login
def m_user_chpass(f, h, u):
	if u['pw'] != f.get('oldpass'):
		return err('原密码错误')
	if not f.get('newpass'):
		return err('请输入新密码')
	u['pw'] = f['newpass']
	return ok(msg='修改密码成功')


def m_third_login(f, h):
	oid = f.get('openid', '')
	if not oid:
		return err('登录失败')
	u = next((u for u in users.values() if oid in u['openids']), None)
	if u:
		return login_reply(u)
	s = uuid.uuid4().hex
	pending[s] = oid
	return ok({'userid': '', 'mobile': '', 'session': s, 'usersort': '', 'station': ''})


def m_third_bind(f, h):
	m, pw = f.get('mobile', ''), f.get('pass') or f.get('newpass', '')
	if not MOBILE.fullmatch(m):
		return err('手机号码格式不正确')
	if not pw:
		return err('请输入密码')
	if not code_ok(m, f.get('verify')):
		return err('验证码错误')
	u = by_mobile(m) or new_user(f.get('userid') or 'wechat' + m, m, pw)
	u['pw'] = pw
	s = f.get('session', '')
	oid = pending.pop(s, '')
	if oid:
		sessions[s] = u['userid']
	if oid or f.get('openid'):
		u['openids'].add(oid or f['openid'])
	return ok({'userid': u['userid']}, '绑定成功')


@login
def m_user_info(f, h, u):
	return ok({k: u[k] for k in INFO_KEYS}, 'ok')


@login
def m_user_update(f, h, u):
	ch = {}
	for k in PROFILE:
		v = f.get(k, '')
		if v in ('', 'null'):
			continue
		if k == 'usersort':
			v = USERSORT_TEXT.get(v, v)
			if not v.isdigit():
				return err('用户类型不正确')
		if k == 'sex':
			v = {'男': '0', '女': '1'}.get(v, v)
		if k == 'mobile' and v != u['mobile'] and (not MOBILE.fullmatch(v) or by_mobile(v)):
			return err('该手机号不可用')
		ch[k] = v
	u.update(ch)
	return ok(msg='修改成功')


@login
def m_user_idcard(f, h, u):
	if not f.get('name'):
		return err('请输入姓名')
	if not re.fullmatch(r'\d{17}[\dXx]', f.get('idcard', '')):
		return err('身份证号码格式不正确')
	u['name'], u['identification'] = f['name'], f['idcard']
	return ok(msg='提交成功')


def m_user_types(f, h):
	return ok(D['user_types'])


@login
def m_user_files(f, h, u):
	t = f.get('doctype', '')
	return ok([v for v in u['files'].values() if not t or v['doctype'] == t])


@login
def m_user_file_submit(f, h, u):
	t = f.get('doctype', '')
	if not t or not h.upload:
		return err('请选择文件')
	fn, data = h.upload
	ext = os.path.splitext(fn)[1].lower()
	name = uuid.uuid4().hex + (ext if re.fullmatch(r'\.[a-z0-9]{1,5}', ext) else '.jpg')
	with open(os.path.join(UP, name), 'wb') as out:
		out.write(data)
	item = {'doctype': t, 'url': h.base + '/uploads/' + name, 'filename': f.get('filename', '')}
	u['files'][t] = item
	if t == 'headpic':
		u['head_url'] = item['url']
	return ok(item, '上传成功')


@login
def m_user_feedback(f, h, u):
	if not f.get('content'):
		return err('请输入反馈内容')
	feedback.append({'userid': u['userid'], 'type': f.get('type', ''), 'content': f['content'],
		'contact': f.get('contact', ''), 'createtime': now()})
	return ok(msg='提交成功')


def m_location_submit(f, h):
	u = me(f)
	if not u:
		return err('')
	locations.append({'userid': u['userid'], 'lng': f.get('lng', ''), 'lat': f.get('lat', ''), 'province': f.get('baidu', ''),
		'city': f.get('google', ''), 'county': f.get('gpsoo', ''), 'createtime': now()})
	print('LOCATION %(userid)s %(lng)s %(lat)s' % locations[-1], flush=True)
	return ok()


# goods, cars, lines

def norm(s):
	return re.sub('(省|市|自治区|特别行政区|自治州|地区|区|县)$', '', s.strip())


def same_len(a, b):
	try:
		return float(a) == float(b)
	except ValueError:
		return a == b


def match(r, f):
	for k in AREA:
		a, b = norm(f.get(k, '')), norm(r[k])
		if a and b and a not in b and b not in a:
			return False
	cl, ct = f.get('carlong', ''), f.get('cartype', '')
	if cl not in ('', '不限') and r['carlong'] not in ('', '不限') and not same_len(cl, r['carlong']):
		return False
	if ct.isdigit() and int(ct) < len(CARTYPES):
		ct = CARTYPES[int(ct)]
	return ct in ('', '不限') or r['cartype'] in ('', '不限', ct)


def view(r, u):
	return r if u else dict(r, mobile='', phone='')


def page(items, f, u):
	ps = max(toint(f.get('ps'), 30), 1)
	p = max(toint(f.get('p'), 1), 1)
	items = items[::-1]
	return ok({'list': [view(r, u) for r in items[(p - 1) * ps:p * ps]], 'page': {'pagenum': str(math.ceil(len(items) / ps))}})


def query(kind, own=False):
	def fn(f, h):
		u = me(f)
		if own and not u:
			return err('请先登录')
		return page([r for r in records[kind] if (not own or r['userid'] == u['userid']) and match(r, f)], f, u)
	return fn


def detail(kind):
	def fn(f, h):
		r = next((r for r in records[kind] if r['id2'] == f.get('id2')), None)
		if not r:
			return err('信息不存在或已删除')
		r['viewtimes'] = str(int(r['viewtimes']) + 1)
		return ok(view(r, me(f)))
	return fn


def submit(kind):
	@login
	def fn(f, h, u):
		if not MOBILE.fullmatch(f.get('mobile', '')):
			return err('手机号码格式不正确')
		r = {k: f.get(k, '') for k in REC_KEYS}
		r.update(id=nid(), userid=u['userid'], createtime=now(), viewtimes='0')
		r['id2'] = r['id']
		r['name'] = r['name'] or u['name'] or u['station'] or u['userid']
		r['station'] = r['station'] or u['station']
		r['quality'] = {'goods': r['sort'], 'cars': r['cartype'], 'specline': r['maingoods']}[kind]
		if kind == 'cars':
			r['sort'] = r['cartype']
		if kind == 'specline':
			r['info'], r['sort'] = r['remark'], r['maingoods']
		records[kind].append(r)
		return ok({'msg_pop': '发布成功', 'id2': r['id2']}, '发布成功')
	return fn


for _k in KINDS.values():
	globals().update({'m_%s_query' % _k: query(_k), 'm_%s_his_query' % _k: query(_k, True),
		'm_%s_info' % _k: detail(_k), 'm_%s_submit' % _k: submit(_k)})


@login
def m_get_contact(f, h, u):
	r = next((r for r in records.get(KINDS.get(f.get('type')), []) if r['id2'] == f.get('id2')), None)
	if not r:
		return err('信息不存在或已删除')
	res = ok({'mobile': r['mobile'], 'phone': r['phone']})
	res['msg_pop'] = '获取联系方式成功'
	return res


# server-supplied data, messages

def m_ad_query(f, h):
	return ok([{'ad': h.base + p} for p in D['ads'].get(f.get('id'), [])])


def m_get_setup(f, h):
	return ok(D['setup'])


def msg_view(m, u):
	return dict(m, status='1' if u and (u['userid'], m['id']) in reads else '0')


def m_msg_query(f, h):
	u, t, st = me(f), f.get('type', ''), f.get('status', '')
	out = [msg_view(m, u) for m in D['messages'] if not t or m['type'] == t]
	return ok([m for m in out if not st or m['status'] == st][::-1])


def m_msg_info(f, h):
	u = me(f)
	m = next((m for m in D['messages'] if m['id'] == f.get('id')), None)
	if not m:
		return err('消息不存在')
	if u:
		reads.add((u['userid'], m['id']))
	return ok(msg_view(m, u))


# points and money

@login
def m_score_log(f, h, u):
	return ok([e for e in scorelog if e['userid'] == u['userid']][::-1])


@login
def m_pay_log(f, h, u):
	return ok([o for o in orders if o['userid'] == u['userid']][::-1])


@login
def m_score_mod(f, h, u):
	n, to = f.get('score_count', ''), find(f.get('to_userid'))
	if f.get('score_id') != 'trans':
		return err('不支持的积分操作')
	if not re.fullmatch(r'[1-9]\d*', n):
		return err('积分数量不正确')
	if not to:
		return err('用户不存在')
	if to is u:
		return err('不能转让给自己')
	if int(n) > int(u['pscore']):
		return err('积分不足')
	slog(u, -int(n), '转让给' + to['userid'])
	slog(to, int(n), '收到%s转让' % u['userid'])
	return ok({'pscore': u['pscore']}, '转让成功')


@login
def m_pay_submit(f, h, u):
	t, money = f.get('typeid', ''), f.get('money', '')
	if t == 'J':
		if not re.fullmatch(r'[1-9]\d*', money):
			return err('金额不正确')
		c = int(money) * 100
		if c > cents(u['money']):
			return err('余额不足')
		u['money'] = yuan(cents(u['money']) - c)
		o = order(u, 'J', c, '2')
		slog(u, c, '积分购买')
	elif t == 'F':
		if not re.fullmatch(r'\d+(\.\d{1,2})?', money) or cents(money) <= 0:
			return err('金额不正确')
		o = order(u, 'F', cents(money), '1')
	else:
		return err('不支持的支付类型')
	return ok({'ordernumber': o['ordernumber']})


@login
def m_wxpay(f, h, u):
	o = next((o for o in orders if o['ordernumber'] == f.get('trade_no') and o['userid'] == u['userid']), None)
	if not o or o['typeid'] != 'F':
		return err('订单不存在')
	if o['status'] != '1':
		return err('订单已支付')
	if f.get('money') != str(cents(o['money'])):
		return err('支付金额不符')
	w, nonce = D['wechat'], uuid.uuid4().hex
	p = {'appid': w['appid'], 'partnerid': w['partnerid'], 'prepayid': 'wx' + md5(o['ordernumber'] + nonce)[:30],
		'noncestr': nonce, 'timestamp': str(int(time.time())), 'package': 'Sign=WXPay'}
	p['sign'] = md5('&'.join(k + '=' + p[k] for k in sorted(p)) + '&key=' + w['key']).upper()
	return ok(p)


def notify(f):
	"""The payment provider's notice that a recharge order is paid: marks it paid and credits its money once."""
	o = next((o for o in orders if o['ordernumber'] == f.get('out_trade_no') and o['typeid'] == 'F'), None)
	if not o:
		return 'fail'
	if o['status'] == '1':
		u = users[o['userid']]
		o['status'], u['money'] = '2', yuan(cents(u['money']) + cents(o['money']))
	return 'success'


# HTTP

def handle(f, h):
	fn = globals().get('m_' + f.get('method', ''))
	s = ''.join(k + v for k, v in sorted(f.items()) if k not in ('method', 'sign'))
	if f.get('appkey') != APPKEY:
		return err('appkey错误')
	if md5(SECRET + s + SECRET) != f.get('sign', '').lower():
		return err('签名错误')
	return fn(f, h) if fn else err('未知的接口')


def png(w=320, hgt=120, rgb=(0x00, 0x96, 0x88)):
	chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
	return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, hgt, 8, 2, 0, 0, 0))
		+ chunk(b'IDAT', zlib.compress((b'\0' + bytes(rgb) * w) * hgt)) + chunk(b'IEND', b''))


PNG = png()


class Handler(BaseHTTPRequestHandler):
	def send(self, ctype, body, code=200):
		self.send_response(code)
		self.send_header('Content-Type', ctype)
		self.send_header('Content-Length', str(len(body)))
		self.end_headers()
		self.wfile.write(body)

	def multipart(self, body, ctype):
		b = re.search(r'boundary="?([^";]+)', ctype, re.I).group(1).encode()
		f = {}
		for part in body.split(b'--' + b)[1:]:
			if part.startswith(b'--'):
				break
			head, _, data = part[2:].partition(b'\r\n\r\n')
			head = head.decode('utf-8', 'replace')
			data = data[:-2] if data.endswith(b'\r\n') else data
			name, fn = re.search(r'(?:^|[;\s])name="([^"]*)"', head), re.search(r'filename="([^"]*)"', head)
			if fn:
				self.upload = (fn.group(1), data)
			elif name:
				f[name.group(1)] = data.decode('utf-8')
		return f

	def do_POST(self):
		body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
		ctype = self.headers.get('Content-Type', '')
		self.base = 'http://' + (self.headers.get('Host') or '127.0.0.1:%d' % self.server.server_port)
		self.upload, f = None, {}
		if self.path not in ('/index.php/Api/index', '/notify'):
			return self.send('text/plain', b'not found', 404)
		try:
			f = self.multipart(body, ctype) if 'multipart' in ctype.lower() else dict(parse_qsl(body.decode('utf-8'), keep_blank_values=True))
			with LOCK:
				if self.path == '/notify':
					return self.send('text/plain', notify(f).encode())
				r = handle(f, self)
		except Exception:
			traceback.print_exc()
			r = err('服务器错误')
		if f.get('method') == 'user_file_submit':
			r['ret'] = '0' if r['status'] == '1' else '1'
		self.send('application/json; charset=utf-8', json.dumps(r).encode())

	def do_GET(self):
		p = self.path.split('?')[0]
		fp = os.path.join(UP, os.path.basename(p))
		if p.startswith('/uploads/') and os.path.isfile(fp):
			with open(fp, 'rb') as inp:
				return self.send(mimetypes.guess_type(fp)[0] or 'application/octet-stream', inp.read())
		if any(p in v for v in D['ads'].values()):
			return self.send('image/png', PNG)
		self.send('text/plain', b'not found', 404)

	def log_message(self, *a):
		pass


def main():
	global D, UP
	ap = argparse.ArgumentParser(description='Replacement of the app API server')
	ap.add_argument('--port', type=int, default=0)
	a = ap.parse_args()
	with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json'), encoding='utf-8') as inp:
		D = json.load(inp)
	UP = tempfile.mkdtemp(prefix='api_uploads_')
	srv = ThreadingHTTPServer(('127.0.0.1', a.port), Handler)
	print('listening on http://127.0.0.1:%d' % srv.server_port, flush=True)
	srv.serve_forever()


if __name__ == '__main__':
	main()
