"""Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that
maven-dependency-plugin copied to target/aar, puts their classes into target/classes, and compiles
their resources with the app's through Debian's aapt into target/resources.ap_ (read by
Robolectric) and the R classes under target/generated-sources/r.

Debian's aapt predates some of the libraries' resource syntax, so each library's res folder is
copied with these rewrites first: aapt2's <id> tags, material's <macro>s, API 31+ folders and the
android:lStar attribute, formats on android: attrs, percent dimens and @id forward references."""
import glob, io, os, re, shutil, subprocess, zipfile

T = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def rewrite(text, macros, layout):
    text = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro name="[^"]*">[^<]*</macro>', '', text)
    text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
    text = re.sub(r'\s*android:lStar="[^"]*"', '', text)
    text = re.sub(r'\s*<(item|attr) name="android:lStar"[^>]*?(/>|>[^<]*</item>)', '', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', text)
    text = re.sub(r'<dimen name="([^"]*)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    return re.sub(r'"@id/', '"@+id/', text) if layout else text


shutil.rmtree(T + '/aar-res', ignore_errors=True)
packages, res_dirs = [], []
for aar in sorted(glob.glob(T + '/aar/*.aar')):
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        if 'classes.jar' in z.namelist():
            zipfile.ZipFile(io.BytesIO(z.read('classes.jar'))).extractall(T + '/classes')
        packages.append(re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1))
        res = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')
               and not re.search(r'-v(3[1-9]|[4-9]\d)\b', n)]
        macros = dict(m for n in res if n.endswith('.xml')
                      for m in re.findall(r'<macro name="([^"]*)">([^<]*)</macro>', z.read(n).decode()))
        for n in res:
            out = os.path.join(T, 'aar-res', name, n)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            data = z.read(n)
            if n.endswith('.xml'):
                data = rewrite(data.decode(), macros, '/layout' in n).encode()
            open(out, 'wb').write(data)
        if res:
            res_dirs += ['-S', os.path.join(T, 'aar-res', name, 'res')]

os.makedirs(T + '/generated-sources/r', exist_ok=True)
subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
                '-S', 'src/main/res', *res_dirs, '--extra-packages', ':'.join(packages), '-I', FRAMEWORK,
                '-J', T + '/generated-sources/r', '-F', T + '/resources.ap_'], check=True)

# androidx.core reads ColorStateListItem_android_lStar, whose attr was dropped above: it gets the
# index of the library's own lStar attr.
for r in glob.glob(T + '/generated-sources/r/**/R.java', recursive=True):
    text = open(r).read()
    text = re.sub(r'public static final int ColorStateListItem_lStar( = \d+;)',
                  r'\g<0> public static final int ColorStateListItem_android_lStar\1', text)
    open(r, 'w').write(text)
