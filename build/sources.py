"""Lays the compiled source set into argv[1]: src/main/java less the paths listed in build/excluded/*.txt
(one path or glob a line, relative to src/main/java, or starting with stubs/libs/src/main/java/; '#' starts a comment), plus stubs/libs/src/main/java.
With --all (for build/kcheck.sh) nothing is left out but the duplicates list."""
import fnmatch, os, shutil, sys
out = sys.argv[1]
lists = sorted(os.listdir('build/excluded')) if os.path.isdir('build/excluded') else []
if '--all' in sys.argv:
    lists = [f for f in lists if f == 'duplicates.txt']
excluded = set()
for f in lists:
    for line in open(os.path.join('build/excluded', f)):
        line = line.split('#')[0].strip().strip('/')
        if line:
            excluded.add(line)
shutil.rmtree(out, ignore_errors=True)
def glob(rel, e):  # '*' stays within one path segment
    a, b = rel.split('/'), e.split('/')
    return len(a) == len(b) and all(fnmatch.fnmatchcase(x, y) for x, y in zip(a, b))
def left_out(rel):
    return rel in excluded or any('*' in e and glob(rel, e) for e in excluded)
def copy_tree(src, skip, prefix=''):
    for root, dirs, files in os.walk(src):
        rel = os.path.relpath(root, src).replace(os.sep, '/')
        rel = '' if rel == '.' else rel + '/'
        dirs[:] = [d for d in dirs if not (skip and left_out(prefix + rel + d))]
        for f in files:
            if skip and left_out(prefix + rel + f):
                continue
            if f.endswith(('.kt', '.java')):
                dst = os.path.join(out, rel, f)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copy2(os.path.join(root, f), dst)
copy_tree('src/main/java', True)
if os.path.isdir('stubs/libs/src/main/java'):
    copy_tree('stubs/libs/src/main/java', True, 'stubs/libs/src/main/java/')
