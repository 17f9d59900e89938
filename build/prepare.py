#!/usr/bin/env python3
"""The build's step before compiling (Maven runs it in generate-sources, from the project's root).

1. target/src: the sources that the build compiles, src/main/java less the files that README.md's
   left-out list names (so the list and the build can't drift), as links to the files.
2. target/classes: the classes of every AAR that Maven copied to target/aars (classes.jar and libs/*.jar),
   so that they stand first on the compile, Kotlin and test class paths.
3. aapt (Debian's, against its framework-res.apk): R for the app (also as tw.com.lanvotix.android.account.R),
   R for each library package from its R.txt with the ids of the merged table, and target/resources.apk
   with the app's and the AARs' resources, which Robolectric loads through com/android/tools/test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.getcwd()
T = os.path.join(ROOT, 'target')
APP = 'tw.com.lanvotix.android.animad'
ALIASES = ['tw.com.lanvotix.android.account']
BUILD_CONFIG = 'tw.com.lanvotix.android.animad.tv'  # the one BuildConfig the code imports
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def left_out():
    """The paths in README.md's section '## Left out', one per list item: - `path`: reason"""
    text = open(os.path.join(ROOT, 'README.md'), encoding='utf-8').read()
    part = text.split('\n## Left out', 1)[1].split('\n## ', 1)[0]
    return set(re.findall(r'^- `([^`]+)`', part, re.M))


def link_sources():
    out = os.path.join(T, 'src')
    shutil.rmtree(out, ignore_errors=True)
    skip = left_out()
    for base in ('src/main/java',):
        for d, _, files in os.walk(base):
            for f in files:
                p = os.path.join(d, f)
                if p in skip or os.path.dirname(p) + '/' in skip:
                    continue
                dst = os.path.join(out, os.path.relpath(p, base))
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                os.symlink(os.path.join(ROOT, p), dst)


def unpack_classes(aars):
    """Also deletes the app's classes of an earlier build, so that a file taken out of the build is gone."""
    stamp = os.path.join(T, 'aar-classes.stamp')
    dest = os.path.join(T, 'classes')
    key = '\n'.join(aars)
    if not (os.path.exists(stamp) and open(stamp).read().split('\n\n')[0] == key):
        os.makedirs(dest, exist_ok=True)
        names = set()
        for a in aars:
            with zipfile.ZipFile(a) as z:
                for n in z.namelist():
                    if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                        with z.open(n) as jf, zipfile.ZipFile(jf) as j:
                            for e in j.namelist():
                                if e.endswith('.class') or e.endswith('.kotlin_module') or e.startswith('META-INF/services/'):
                                    j.extract(e, dest)
                                    names.add(e)
        open(stamp, 'w').write(key + '\n\n' + '\n'.join(sorted(names)))
    keep = set(open(stamp).read().split('\n\n')[1].split('\n'))
    for d, _, files in os.walk(dest):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), dest)
            if rel not in keep and rel != 'com/android/tools/test_config.properties':
                os.remove(os.path.join(d, f))


NEWER = re.compile(r'-v(3\d|[4-9]\d)\b')  # folders for APIs past framework-res.apk's 29
MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')


def fix_res(text, macros):
    """What Debian's aapt (v1, API 29) can't read in newer AARs' resources."""
    text = MACRO.sub('', text)
    text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'"@id/', '"@+id/', text)
    text = re.sub(r'\s+android:lStar="[^"]*"|<attr name="android:lStar"/>', '', text)
    text = re.sub(r'\s+app:lStar="[^"]*"', '', text)
    return text


def unpack_res(aars):
    out = os.path.join(T, 'aar-res')
    shutil.rmtree(out, ignore_errors=True)
    libs = []
    for a in aars:
        name = os.path.basename(a)[:-4]
        with zipfile.ZipFile(a) as z:
            names = z.namelist()
            pkg = re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode()
            rtxt = z.read('R.txt').decode() if 'R.txt' in names else ''
            res = [n for n in names if n.startswith('res/') and not n.endswith('/') and not NEWER.search(n)]
            macros = dict(m for n in res if n.startswith('res/values') for m in MACRO.findall(z.read(n).decode('utf-8')))
            d = os.path.join(out, name)
            for n in res:
                p = os.path.join(d, n)
                os.makedirs(os.path.dirname(p), exist_ok=True)
                data = z.read(n)
                if n.endswith('.xml'):
                    data = fix_res(data.decode('utf-8'), macros).encode('utf-8')
                open(p, 'wb').write(data)
        libs.append((name, pkg, rtxt, os.path.join(d, 'res') if res else None))
    return libs


def r_java(pkg, rows):
    """R.java for a package from R.txt rows (type, class, name, value) with the merged table's values."""
    by = {}
    for kind, cls, name, val in rows:
        by.setdefault(cls, []).append((kind, name, val))
    lines = ['package %s;' % pkg, '', 'public final class R {']
    for cls in sorted(by):
        lines.append('  public static final class %s {' % cls)
        for kind, name, val in by[cls]:
            if kind == 'int[]':
                lines.append('    public static final int[] %s = %s;' % (name, val))
            else:
                lines.append('    public static final int %s = %s;' % (name, val))
        lines.append('  }')
    lines.append('}')
    return '\n'.join(lines) + '\n'


def parse_rtxt(text):
    rows = []
    for line in text.splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4:
            rows.append(tuple(parts))
    return rows


def aapt(libs):
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', 'src/main/AndroidManifest.xml', '-I', FRAMEWORK,
           '-S', 'src/main/res']
    for _, _, _, res in libs:
        if res:
            cmd += ['-S', res]
    cmd += ['-J', gen, '--output-text-symbols', T, '-F', os.path.join(T, 'resources.apk')]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stderr)
        sys.exit('aapt failed')
    merged = {(c, n): (k, v) for k, c, n, v in parse_rtxt(open(os.path.join(T, 'R.txt')).read())}
    app_r = open(os.path.join(gen, *APP.split('.'), 'R.java')).read()
    for alias in ALIASES:
        p = os.path.join(gen, *alias.split('.'), 'R.java')
        os.makedirs(os.path.dirname(p), exist_ok=True)
        open(p, 'w').write(app_r.replace('package %s;' % APP, 'package %s;' % alias, 1))
    p = os.path.join(gen, *BUILD_CONFIG.split('.'), 'BuildConfig.java')
    os.makedirs(os.path.dirname(p), exist_ok=True)
    open(p, 'w').write('package %s;\n\npublic final class BuildConfig {\n  public static final boolean DEBUG = false;\n}\n' % BUILD_CONFIG)
    done = {APP} | set(ALIASES)
    for name, pkg, rtxt, _ in libs:
        if pkg in done or not rtxt:
            continue
        done.add(pkg)
        rows = []
        for k, c, n, v in parse_rtxt(rtxt):
            if (c, n) in merged:
                rows.append((k, c, n, merged[(c, n)][1]))
            elif (c, n.replace('_android_', '_')) in merged:
                # android:lStar is past framework-res.apk's API: its index is the library's own lStar
                rows.append((k, c, n, merged[(c, n.replace('_android_', '_'))][1]))
        p = os.path.join(gen, *pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(p), exist_ok=True)
        open(p, 'w').write(r_java(pkg, rows))
    cfg = os.path.join(T, 'classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    open(os.path.join(cfg, 'test_config.properties'), 'w').write(
        'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' % (
            os.path.join(T, 'resources.apk'), os.path.join(ROOT, 'src/main/AndroidManifest.xml'), APP))


def main():
    link_sources()
    aars = sorted(os.path.join(T, 'aars', f) for f in os.listdir(os.path.join(T, 'aars')) if f.endswith('.aar'))
    unpack_classes(aars)
    aapt(unpack_res(aars))


if __name__ == '__main__':
    main()
