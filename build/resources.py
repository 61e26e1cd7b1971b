#!/usr/bin/env python3
"""Resource step: unpacks the AARs' classes, rewrites their res for Debian's aapt (v1),
runs aapt to make R for the app and each library package plus the resource APK,
and writes Robolectric's test_config.properties."""
import os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
AAR_FILES = os.path.join(TARGET, "aar-files")
AARS = os.path.join(TARGET, "aar")
RES_COPY = os.path.join(TARGET, "aar-res")
GEN = os.path.join(TARGET, "generated-sources", "r")
MAIN = os.path.join(ROOT, "src", "main")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def rewrite_values(text):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)

    def styleable(m):
        seen = set()

        def attr(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen:
                return ""
            seen.add(name)
            tag = a.group(0)
            if name.startswith("android:"):
                tag = re.sub(r'\s+format="[^"]*"', "", tag)
            return tag
        return re.sub(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', attr, m.group(0), flags=re.S)
    return re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, text, flags=re.S)


def copy_res(src, dst):
    for d, _, files in os.walk(src):
        out = os.path.join(dst, os.path.relpath(d, src))
        os.makedirs(out, exist_ok=True)
        for f in files:
            s, t = os.path.join(d, f), os.path.join(out, f)
            if f.endswith(".xml"):
                text = open(s, encoding="utf-8").read()
                kind = os.path.basename(d)
                if kind.startswith("values"):
                    text = rewrite_values(text)
                else:
                    text = text.replace('"@id/', '"@+id/')
                open(t, "w", encoding="utf-8").write(text)
            else:
                shutil.copyfile(s, t)


def main():
    classes = os.path.join(TARGET, "classes")
    os.makedirs(classes, exist_ok=True)
    shutil.rmtree(RES_COPY, ignore_errors=True)
    shutil.rmtree(AARS, ignore_errors=True)
    for f in os.listdir(AAR_FILES):
        with zipfile.ZipFile(os.path.join(AAR_FILES, f)) as z:
            z.extractall(os.path.join(AARS, f[:-len(".aar")]))
    res_dirs, packages = [], []
    for name in sorted(os.listdir(AARS)):
        aar = os.path.join(AARS, name)
        for jar in [os.path.join(aar, "classes.jar")] + [os.path.join(aar, "libs", j) for j in
                                                         (os.listdir(os.path.join(aar, "libs")) if os.path.isdir(os.path.join(aar, "libs")) else [])]:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
        manifest = open(os.path.join(aar, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        res = os.path.join(aar, "res")
        if os.path.isdir(res) and os.listdir(res):
            copy = os.path.join(RES_COPY, name)
            copy_res(res, copy)
            res_dirs.append(copy)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(MAIN, "AndroidManifest.xml"),
           "-S", os.path.join(MAIN, "res")]
    for r in res_dirs:
        cmd += ["-S", r]
    cmd += ["-I", FRAMEWORK, "-J", GEN, "-F", os.path.join(TARGET, "resources.ap_"),
            "--extra-packages", ":".join(p for p in packages if p != "de.velvitro.joshee")]
    subprocess.run(cmd, check=True)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=de.velvitro.joshee\n"
                % (os.path.join(TARGET, "resources.ap_"), os.path.join(MAIN, "AndroidManifest.xml")))


if __name__ == "__main__":
    main()
