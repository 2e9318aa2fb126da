#!/usr/bin/env python3
"""Build step (Maven generate-sources): puts the AAR libraries on the class path and makes R.

1. unpacks each AAR's classes.jar and libs/*.jar into target/aar-classes and target/classes (test AARs into
   target/test-classes);
2. copies each AAR's res/ into target/aar-res/<aar>, mended so that Debian's aapt (aapt1) reads it;
3. runs aapt over src/main/res and those folders: target/resources.ap_, the app's R.java and R.txt;
4. writes each library's R class from its own R.txt with the app's values (as the Android Gradle plugin does);
5. writes com/android/tools/test_config.properties, which Robolectric reads.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.lorvaria.app'
# packages whose R class the first commit holds itself
OWN_R = {'me.dm7.barcodescanner.core', 'me.dm7.barcodescanner.zxing'}
# android: attributes newer than framework-res.apk (API 29) that libraries declare or set
NEW_ATTR = re.compile(r'android:(lStar|fontVariationSettings|ttcIndex|dialogCornerRadius|'
                      r'windowLayoutInDisplayCutoutMode|textFontWeight|fontProviderSystemFontFamily|'
                      r'[a-zA-Z]+Q\b|requestLegacyExternalStorage|preferMinimalPostProcessing)')
VERSION_DIR = re.compile(r'-v(\d+)$')


# SmartRefreshLayout 2.x was built on the old support library (Gradle's jetifier would rewrite it): its class files
# are pointed at the androidx twins of the support classes they name.
JETIFIED = ('refresh-',)
JETIFY = [
    ('android/support/annotation/', 'androidx/annotation/'),
    ('android/support/design/widget/AppBarLayout', 'com/google/android/material/appbar/AppBarLayout'),
    ('android/support/design/widget/CoordinatorLayout', 'androidx/coordinatorlayout/widget/CoordinatorLayout'),
    ('android/support/v4/app/', 'androidx/fragment/app/'),
    ('android/support/v4/content/', 'androidx/core/content/'),
    ('android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'),
    ('android/support/v4/view/', 'androidx/core/view/'),
    ('android/support/v4/widget/', 'androidx/core/widget/'),
    ('android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'),
]


def jetify(data):
    """Rewrites the support-library names in a class file's constant pool (CONSTANT_Utf8 entries)."""
    if b'android/support/' not in data:
        return data
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    out = bytearray(data[:10])
    count = int.from_bytes(data[8:10], 'big')
    i, index = 10, 1
    while index < count:
        tag = data[i]
        if tag == 1:
            length = int.from_bytes(data[i + 1:i + 3], 'big')
            text = data[i + 3:i + 3 + length]
            for old, new in JETIFY:
                text = text.replace(old.encode(), new.encode())
            out += bytes([1]) + len(text).to_bytes(2, 'big') + text
            i += 3 + length
        else:
            out += data[i:i + 1 + sizes[tag]]
            i += 1 + sizes[tag]
        index += 2 if tag in (5, 6) else 1
    return bytes(out + data[i:])


def unpack_classes(aar_dir, out):
    os.makedirs(out, exist_ok=True)
    for aar in sorted(glob.glob(os.path.join(aar_dir, '*.aar'))):
        rewrite = jetify if os.path.basename(aar).startswith(JETIFIED) else (lambda data: data)
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                    with zipfile.ZipFile(z.open(name)) as jar:
                        for entry in jar.namelist():
                            if entry.endswith('/') or entry.endswith('module-info.class') or \
                                    re.match(r'META-INF/.*\.(SF|RSA|DSA|EC)$', entry):
                                continue
                            dest = os.path.join(out, entry)
                            os.makedirs(os.path.dirname(dest), exist_ok=True)
                            data = jar.read(entry)
                            with open(dest, 'wb') as f:
                                f.write(rewrite(data) if entry.endswith('.class') else data)


def mend_values(text, macros):
    for name, value in macros.items():
        text = text.replace('@macro/' + name, value)
    text = re.sub(r'<macro\b[^>]*>.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    # declare-styleable entries for the framework's attributes carry no format
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    # framework attributes newer than API 29: a local placeholder keeps the styleable index name
    text = re.sub(r'<attr\s+name="android:(lStar|fontVariationSettings|ttcIndex|textFontWeight|'
                  r'fontProviderSystemFontFamily|dialogCornerRadius)"\s*/>',
                  r'<attr name="android_\1" format="string|float|integer|dimension|boolean"/>', text)
    text = re.sub(r'<item\s+name="android:(lStar|fontVariationSettings|ttcIndex|textFontWeight|'
                  r'windowLayoutInDisplayCutoutMode|dialogCornerRadius|fontProviderSystemFontFamily)"[^>]*>.*?</item>',
                  '', text, flags=re.S)
    text = re.sub(r'<(dimen)(\s+name="[^"]+")\s*>(-?[0-9.]+%p?)</dimen>', r'<item type="dimen"\2>\3</item>', text)
    return text


def copy_res(aar, dest):
    """Copies an AAR's res/ into dest, mended for aapt1. Returns (package, R.txt text) or None."""
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        manifest = z.read('AndroidManifest.xml').decode('utf-8') if 'AndroidManifest.xml' in names else ''
        m = re.search(r'package="([^"]+)"', manifest)
        rtxt = z.read('R.txt').decode('utf-8') if 'R.txt' in names else ''
        macros = {}
        for name in names:
            if name.startswith('res/values') and name.endswith('.xml'):
                for mm in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', z.read(name).decode('utf-8'), re.S):
                    macros[mm.group(1)] = mm.group(2).strip()
        has_res = False
        for name in names:
            if not name.startswith('res/') or name.endswith('/'):
                continue
            folder = name.split('/')[1]
            v = VERSION_DIR.search(folder)
            if v and int(v.group(1)) > 29:
                continue
            data = z.read(name)
            if name.endswith('.xml'):
                text = data.decode('utf-8')
                if folder.startswith('values'):
                    text = mend_values(text, macros)
                else:
                    text = re.sub(r'@id/', '@+id/', text)
                    text = re.sub(r'\s' + NEW_ATTR.pattern + r'="[^"]*"', '', text)
                    for k, val in macros.items():
                        text = text.replace('@macro/' + k, val)
                data = text.encode('utf-8')
            path = os.path.join(dest, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(data)
            has_res = True
    if not m:
        return None
    return m.group(1), rtxt, has_res


def read_rtxt(path):
    values = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(None, 3)
        if len(parts) == 4:
            values[(parts[1], parts[2])] = parts[3].strip()
    return values


def write_library_r(package, rtxt, app_values, out_dir):
    types = {}
    for line in rtxt.splitlines():
        parts = line.split(None, 3)
        if len(parts) != 4:
            continue
        kind, typ, name, _ = parts
        value = app_values.get((typ, name))
        if value is None:
            value = '{ }' if kind == 'int[]' else '0'
        types.setdefault(typ, []).append('    public static %s %s = %s;' % (kind, name, value))
    body = ['package %s;' % package, '', 'public final class R {']
    for typ in sorted(types):
        body.append('  public static final class %s {' % typ)
        body.extend(types[typ])
        body.append('  }')
    body.append('}')
    path = os.path.join(out_dir, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write('\n'.join(body) + '\n')


def main():
    stamp = os.path.join(T, 'prepare.stamp')
    inputs = sorted(glob.glob(os.path.join(T, 'aar', '*', '*.aar')))
    res_files = [p for d in ('res', 'assets') for p in glob.glob(os.path.join(ROOT, 'src/main', d, '**/*'), recursive=True)
                 if os.path.isfile(p)]
    res_files.append(os.path.join(ROOT, 'src/main/AndroidManifest.xml'))
    res_files.append(os.path.abspath(__file__))
    newest = max(os.path.getmtime(p) for p in inputs + res_files)
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= newest and \
            open(stamp).read() == '\n'.join(inputs + res_files) and os.path.isdir(os.path.join(T, 'classes', 'androidx')) and os.path.isdir(os.path.join(T, 'aar-classes')):
        return
    unpack_classes(os.path.join(T, 'aar', 'main'), os.path.join(T, 'aar-classes'))
    # R's ids are compiled into the app's and the tests' classes as constants: new resources mean compiling
    # everything again
    shutil.rmtree(os.path.join(T, 'classes'), ignore_errors=True)
    shutil.rmtree(os.path.join(T, 'test-classes'), ignore_errors=True)
    shutil.copytree(os.path.join(T, 'aar-classes'), os.path.join(T, 'classes'), dirs_exist_ok=True)
    unpack_classes(os.path.join(T, 'aar', 'test'), os.path.join(T, 'test-classes'))

    res_root = os.path.join(T, 'aar-res')
    shutil.rmtree(res_root, ignore_errors=True)
    libraries = []
    res_dirs = []
    for aar in sorted(glob.glob(os.path.join(T, 'aar', 'main', '*.aar'))):
        dest = os.path.join(res_root, os.path.basename(aar)[:-4])
        found = copy_res(aar, dest)
        if found:
            libraries.append(found[:2])
            if found[2]:
                res_dirs.append(os.path.join(dest, 'res'))

    gen = os.path.join(T, 'generated-sources', 'r-app')
    gen_libs = os.path.join(T, 'generated-sources', 'r-libs')
    for d in (gen, gen_libs):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    with open(os.path.join(T, 'res-dirs.txt'), 'w') as f:
        f.write('\n'.join(res_dirs) + '\n')
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK,
           '-S', os.path.join(ROOT, 'src/main/res')]
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
        cmd += ['-A', os.path.join(ROOT, 'src/main/assets')]
    cmd += ['-m', '-J', gen, '--output-text-symbols', T, '-F', os.path.join(T, 'resources.ap_')]
    run = subprocess.run(cmd, capture_output=True, text=True)
    if run.returncode != 0:
        sys.stderr.write(run.stdout + run.stderr)
        sys.exit('aapt failed')

    app_values = read_rtxt(os.path.join(T, 'R.txt'))
    done = {APP_PACKAGE} | OWN_R
    for package, rtxt in libraries:
        if package in done or not rtxt:
            continue
        done.add(package)
        write_library_r(package, rtxt, app_values, gen_libs)

    cfg = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src/main/AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(T, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)
    with open(stamp, 'w') as f:
        f.write('\n'.join(inputs + res_files))


if __name__ == '__main__':
    main()
