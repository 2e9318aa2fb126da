#!/usr/bin/env python3
"""Developer tool: finds the sources of src/main/java that do not compile yet and writes them into the one
exclusion list in pom.xml (between <!--EXCLUDED-BEGIN--> and <!--EXCLUDED-END-->).

It compiles src/main/java, stubs/java and R with javac, drops every file that has an error (and its
_ViewBinding, or the class of a failing _ViewBinding), and repeats until the rest compiles. stubs/java must
compile whole. Run `mvn -q generate-sources` first. Usage: build/exclusions.py [--dry-run]
"""
import os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
T = os.path.join(ROOT, 'target')
ERROR = re.compile(r'^(/[^:]+\.java):\d+: error:', re.M)


def java_files(folder):
    for base, _, names in os.walk(folder):
        for name in names:
            if name.endswith('.java'):
                yield os.path.join(base, name)


def partner(path):
    if path.endswith('_ViewBinding.java'):
        return path[:-len('_ViewBinding.java')] + '.java'
    return path[:-len('.java')] + '_ViewBinding.java'


def main():
    own = sorted(java_files(SRC))
    fixed = sorted(java_files(os.path.join(ROOT, 'stubs/java')))
    fixed += sorted(java_files(os.path.join(T, 'generated-sources/r-app')))
    fixed += sorted(java_files(os.path.join(T, 'generated-sources/r-libs')))
    cp = open(os.path.join(T, 'cp.txt')).read().strip() + ':' + os.path.join(T, 'aar-classes')
    excluded = set()
    out = tempfile.mkdtemp()
    while True:
        files = [f for f in own if f not in excluded] + fixed
        with open(os.path.join(out, 'files.txt'), 'w') as f:
            f.write('\n'.join('"%s"' % x for x in files))
        run = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-proc:none', '-Xmaxerrs', '100000',
                              '-d', os.path.join(out, 'classes'), '-cp', cp, '@' + os.path.join(out, 'files.txt')],
                             capture_output=True, text=True)
        failing = set(ERROR.findall(run.stdout + run.stderr))
        if run.returncode == 0:
            break
        bad_fixed = [f for f in failing if not f.startswith(SRC + '/')]
        if bad_fixed:
            sys.stdout.write(run.stdout + run.stderr)
            sys.exit('these must compile: ' + ' '.join(bad_fixed))
        if not failing:
            sys.stdout.write(run.stdout + run.stderr)
            sys.exit('javac failed without a file to blame')
        for f in failing:
            excluded.add(f)
            if os.path.exists(partner(f)):
                excluded.add(partner(f))
        print('excluded %d so far' % len(excluded))
    rel = sorted(os.path.relpath(f, SRC) for f in excluded)
    given = [f for f in own if not f.endswith('_ViewBinding.java')]
    print('%d of %d sources compile (%d excluded, bindings included)' % (len(own) - len(excluded), len(own), len(excluded)))
    print('classes compiling (bindings not counted): %d of %d' % (
        len([f for f in given if f not in excluded]), len(given)))
    if '--dry-run' in sys.argv:
        print('\n'.join(rel))
        return
    pom = os.path.join(ROOT, 'pom.xml')
    text = open(pom, encoding='utf-8').read()
    begin, end = '<!--EXCLUDED-BEGIN-->', '<!--EXCLUDED-END-->'
    i, j = text.index(begin) + len(begin), text.index(end)
    indent = '\n            '
    text = text[:i] + ''.join(indent + '<exclude>%s</exclude>' % r for r in rel) + indent + text[j:]
    open(pom, 'w', encoding='utf-8').write(text)


if __name__ == '__main__':
    main()
