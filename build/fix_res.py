"""Copies each library's res/ into target/lib-res/<lib> in a form Debian's aapt v1 reads (see shared notes in README):
<id name=> -> <item type="id">, <macro> resolved in place, format= dropped on android: attrs in styleables,
fraction dimens as <item type="dimen">, value-type <font> entries dropped, android:lStar dropped, locale folders and -vNN > 29 left out,
every @id/ reference declared in a per-library ids file (aapt v1 reads no forward reference)."""
import os, re, shutil, sys

src_root, dst_root = sys.argv[1], sys.argv[2]
LOCALE = re.compile(r'-(?:[a-z]{2,3}(?:-r[A-Z]{2})?|b\+[^-]+)(?:-|$)')
VERSION = re.compile(r'-v(\d+)$')

for lib in sorted(os.listdir(src_root)):
    res = os.path.join(src_root, lib, 'res')
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    dst = os.path.join(dst_root, lib)
    shutil.rmtree(dst, ignore_errors=True)
    files = {}
    for d in sorted(os.listdir(res)):
        qual = d[d.find('-'):] if '-' in d else ''
        if LOCALE.search(qual):
            continue
        m = VERSION.search(d)
        if m and int(m.group(1)) > 29:
            continue
        for f in sorted(os.listdir(os.path.join(res, d))):
            files[os.path.join(d, f)] = open(os.path.join(res, d, f), 'rb').read()
    texts = {k: v.decode('utf-8') for k, v in files.items() if k.endswith('.xml')}
    macros = {}
    for k, t in texts.items():
        for name, val in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t):
            macros[name] = val.strip()
    declared = set()
    for k, t in texts.items():
        declared.update(re.findall(r'@\+id/([\w.]+)', t))
        declared.update(re.findall(r'<item[^>]*type="id"[^>]*name="([\w.]+)"', t))
        declared.update(re.findall(r'<item[^>]*name="([\w.]+)"[^>]*type="id"', t))
        declared.update(re.findall(r'<id name="([\w.]+)"', t))
    used = set()
    for k, t in texts.items():
        used.update(re.findall(r'"@id/([\w.]+)"', t))
    for k, t in texts.items():
        t = re.sub(r'<macro name="[^"]+">[^<]*</macro>\s*', '', t)
        for _ in range(3):
            t = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
        t = re.sub(r'<id name="([\w.]+)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<id name="([\w.]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'(<attr name="android:[\w]+")\s+format="[^"]*"', r'\1', t)
        t = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[\w]+")', r'<attr \1', t)
        t = re.sub(r'<font name="[^"]+">[^<]*</font>\s*', '', t)
        t = re.sub(r'<dimen name="([\w.]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', t)
        t = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', t)
        t = re.sub(r'\s+android:lStar="[^"]*"', '', t)
        t = re.sub(r'<item name="android:lStar">[^<]*</item>\s*', '', t)
        files[k] = t.encode('utf-8')
    missing = sorted(used)
    if missing:
        files['values/zz_forward_ids.xml'] = ('<resources>\n' + ''.join(
            f'  <item type="id" name="{i}"/>\n' for i in missing) + '</resources>\n').encode()
    for k, v in files.items():
        p = os.path.join(dst, k)
        os.makedirs(os.path.dirname(p), exist_ok=True)
        open(p, 'wb').write(v)
