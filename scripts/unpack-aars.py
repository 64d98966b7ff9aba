#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied into target/aars, puts their classes into the class
directories, and has Debian's aapt make R (for the app and each AAR package) and the resources
APK that Robolectric reads.  Usage: unpack-aars.py <framework-res.apk> <build directory>  (run from the project root)."""
import os, re, subprocess, sys, zipfile

framework_res = sys.argv[1]
target = sys.argv[2]
unpacked = os.path.join(target, "aar")


def extract_classes(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith(".class") and not name.startswith("META-INF/"):
                z.extract(name, dest)


def unpack(kind, classes_dir):
    folder = os.path.join(target, "aars", kind)
    found = []
    for aar in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
        dest = os.path.join(unpacked, aar[:-4])
        with zipfile.ZipFile(os.path.join(folder, aar)) as z:
            z.extractall(dest)
        jars = [os.path.join(dest, "classes.jar")]
        libs = os.path.join(dest, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.isfile(jar):
                extract_classes(jar, classes_dir)
        found.append(dest)
    return found


main = unpack("main", os.path.join(target, "classes"))
unpack("test", os.path.join(target, "test-classes"))

res_dirs, packages = [], []
for dest in main:
    res = os.path.join(dest, "res")
    with open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8") as f:
        package = re.search(r'package="([^"]+)"', f.read()).group(1)
    r_txt = os.path.join(dest, "R.txt")
    if os.path.isfile(r_txt) and os.path.getsize(r_txt) > 0:
        packages.append(package)
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    # aapt 1 does not know <id name="x"/> in values
    for values in os.listdir(res):
        if values.startswith("values"):
            for xml in os.listdir(os.path.join(res, values)):
                path = os.path.join(res, values, xml)
                with open(path, encoding="utf-8") as f:
                    text = f.read()
                fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                if fixed != text:
                    with open(path, "w", encoding="utf-8") as f:
                        f.write(fixed)
    res_dirs.append(res)

gen = os.path.join(target, "generated-sources", "r")
os.makedirs(gen, exist_ok=True)
apk = os.path.abspath(os.path.join(target, "resources.ap_"))
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
       "-S", "src/main/res"]
for res in res_dirs:
    cmd += ["-S", res]
if os.path.isdir("src/main/assets"):
    cmd += ["-A", "src/main/assets"]
cmd += ["-I", framework_res, "-J", gen, "-F", apk]
if packages:
    cmd += ["--extra-packages", ":".join(sorted(set(packages)))]
subprocess.run(cmd, check=True)

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
    f.write("android_resource_apk=%s\n" % apk)
    f.write("android_merged_manifest=%s\n" % os.path.abspath("src/main/AndroidManifest.xml"))
    f.write("android_custom_package=com.pelritro.driver\n")
