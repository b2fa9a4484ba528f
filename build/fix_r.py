"""Strips the javadoc from aapt's R files and puts android:lStar (API 31, unknown to aapt's framework-res) back
into R.styleable.ColorStateListItem, which androidx.core reads when it inflates colour state lists."""
import os, re, sys
LSTAR = 0x01010647
for root, _, files in os.walk(sys.argv[1]):
    for f in files:
        if f != 'R.java':
            continue
        p = os.path.join(root, f)
        t = open(p).read()
        t = re.sub(r'/\*\*.*?\*/\s*', '', t, flags=re.S)
        m = re.search(r'public static final int\[\] ColorStateListItem\s*=\s*\{([^}]*)\};', t)
        if m and 'ColorStateListItem_android_lStar' not in t:
            ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(1))]
            pos = sum(1 for i in ids if i < LSTAR)
            ids.insert(pos, LSTAR)
            t = t[:m.start(1)] + ' ' + ', '.join('0x%08x' % i for i in ids) + ' ' + t[m.end(1):]
            def shift(mm):
                v = int(mm.group(2))
                return f'{mm.group(1)}={v + 1 if v >= pos else v};'
            t = re.sub(r'(public static final int ColorStateListItem_\w+)\s*=\s*(\d+);', shift, t)
            t = re.sub(r'public static final int\[\] ColorStateListItem\s*=',
                       f'public static final int ColorStateListItem_android_lStar={pos};\n        public static final int[] ColorStateListItem=', t)
        open(p, 'w').write(t)
