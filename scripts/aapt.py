#!/usr/bin/env python3
"""Unpacks the AARs and builds the R classes and the resource apk with Debian's aapt.

Maven runs it in generate-sources, after it copied the AARs to target/aar-files. Each AAR's
classes go to target/classes (androidx.test's to target/test-classes), and a copy of its res/,
mended so that aapt v1 reads it, joins the resources; aapt then links src/main/res over them and writes R for the app and for every library
package (but androidx.cardview, whose R is in src/main/java with the ids res/values/public.xml pins).
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
AAR_FILES = os.path.join(TARGET, 'aar-files')
AARS = os.path.join(TARGET, 'aar')
RES_COPY = os.path.join(TARGET, 'aar-res')
R_OUT = os.path.join(TARGET, 'generated-sources', 'r')
APK = os.path.join(TARGET, 'resources.ap_')
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
OWN_R = {'androidx.cardview'}


def mend_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr[^>]*name="android:[^"]+"[^>]*?)\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'(<attr[^>]*?)\s+format="[^"]*"([^>]*name="android:[^"]+")', r'\1\2', text)

    def dedupe(match):
        seen = set()

        def once(attr):
            if attr.group(1) in seen:
                return ''
            seen.add(attr.group(1))
            return attr.group(0)
        return re.sub(r'<attr name="([^"]+)"\s*/>', once, match.group(0))
    return re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, text, flags=re.S)


def copy_res(src, dst):
    for folder, _, names in os.walk(src):
        out = os.path.join(dst, os.path.relpath(folder, src))
        os.makedirs(out, exist_ok=True)
        for name in names:
            path = os.path.join(folder, name)
            if not name.endswith('.xml'):
                shutil.copy(path, out)
                continue
            text = open(path, encoding='utf-8').read()
            if os.path.basename(folder).startswith('values'):
                text = mend_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(os.path.join(out, name), 'w', encoding='utf-8').write(text)


def unpack():
    for name in sorted(os.listdir(AAR_FILES)):
        aar = os.path.join(AARS, name[:-len('.aar')])
        if os.path.isdir(aar):
            continue
        with zipfile.ZipFile(os.path.join(AAR_FILES, name)) as archive:
            archive.extractall(aar)
        classes = os.path.join(TARGET, 'test-classes' if name.startswith('androidx.test.') else 'classes')
        jars = [os.path.join(aar, 'classes.jar')] + glob.glob(os.path.join(aar, 'libs', '*.jar'))
        for jar in filter(os.path.isfile, jars):
            with zipfile.ZipFile(jar) as archive:
                archive.extractall(classes, [n for n in archive.namelist()
                                             if not n.startswith('META-INF/') or n.endswith('.kotlin_module')])


def main():
    unpack()
    shutil.rmtree(RES_COPY, ignore_errors=True)
    shutil.rmtree(R_OUT, ignore_errors=True)
    os.makedirs(R_OUT)
    args = ['aapt', 'package', '-f', '-m', '-J', R_OUT, '-M', MANIFEST,
            '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    packages = []
    for name in sorted(os.listdir(AARS)):
        aar = os.path.join(AARS, name)
        manifest = os.path.join(aar, 'AndroidManifest.xml')
        if not os.path.isfile(manifest):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
        if package not in OWN_R and package not in packages:
            packages.append(package)
        res = os.path.join(aar, 'res')
        if os.path.isdir(res) and os.listdir(res):
            copy_res(res, os.path.join(RES_COPY, name))
            args += ['-S', os.path.join(RES_COPY, name)]
    args += ['--auto-add-overlay', '--extra-packages', ':'.join(packages), '-I', FRAMEWORK, '-F', APK]
    result = subprocess.run(args, capture_output=True, text=True)
    for line in (result.stdout + result.stderr).splitlines():
        if 'nothing matches overlay file' not in line:
            print(line)
    return result.returncode


if __name__ == '__main__':
    sys.exit(main())
