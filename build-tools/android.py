#!/usr/bin/env python3
"""Android side of the Maven build (run by exec-maven-plugin in generate-sources).

- unzips each AAR of target/aar/main (copied there by maven-dependency-plugin) and puts the classes
  of its classes.jar and libs/*.jar into target/classes; AARs only in target/aar/all (Robolectric's
  androidx.test ones) go into target/test-classes, without their META-INF/*.kotlin_module;
- strips format= from android: attrs in the AARs' values*/ files (aapt1 rejects them);
- runs aapt: R.java for the app and every AAR package into --gen, resources into target/app.ap_;
- writes BuildConfig.java (versionCode/versionName from the manifest) into --gen;
- writes Robolectric's com/android/tools/test_config.properties into target/test-classes.
"""
import argparse, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ANDROID_NS = "{http://schemas.android.com/apk/res/android}"
FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
POM_NS = "{http://maven.apache.org/POM/4.0.0}"


def unzip_classes(jar_bytes_or_path, dest, drop_kotlin_module=False):
    with zipfile.ZipFile(jar_bytes_or_path) as z:
        for info in z.infolist():
            name = info.filename
            if info.is_dir() or name.endswith("module-info.class") or name.upper() == "META-INF/MANIFEST.MF":
                continue
            if drop_kotlin_module and name.startswith("META-INF/") and name.endswith(".kotlin_module"):
                continue
            out = os.path.join(dest, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with z.open(info) as src, open(out, "wb") as dst:
                shutil.copyfileobj(src, dst)


def explode(aar, unpack_root):
    """Unzips an AAR into unpack_root/<name>, once per AAR file."""
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(unpack_root, name)
    stamp = os.path.join(dest, ".done")
    if not (os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar)):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        strip_android_formats(os.path.join(dest, "res"))
        open(stamp, "w").close()
    return dest


def class_jars(dest):
    jars = [os.path.join(dest, "classes.jar")]
    libs = os.path.join(dest, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    return [j for j in jars if os.path.isfile(j)]


ATTR_RE = re.compile(r'<attr\b[^>]*>')
FORMAT_RE = re.compile(r'\s+format="[^"]*"')


def _strip_format(m):
    tag = m.group(0)
    return FORMAT_RE.sub("", tag) if 'name="android:' in tag else tag


def strip_android_formats(res):
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):
        if not d.startswith("values"):
            continue
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            with open(p, encoding="utf-8") as fh:
                text = fh.read()
            new = ATTR_RE.sub(_strip_format, text)
            if new != text:
                with open(p, "w", encoding="utf-8") as fh:
                    fh.write(new)


def manifest_package(path):
    return ET.parse(path).getroot().get("package")


def pom_deps(pom):
    """artifactIds of a copied POM's dependencies."""
    if not os.path.isfile(pom):
        return set()
    root = ET.parse(pom).getroot()
    deps = set()
    for d in root.iter(POM_NS + "dependency"):
        g, a = d.find(POM_NS + "groupId"), d.find(POM_NS + "artifactId")
        if g is not None and a is not None:
            deps.add(a.text.strip())
    return deps


def library_order(aars):
    """Dependents before their dependencies (as Gradle merges): an AAR's resources win over the
    resources of the AARs it depends on. Falls back to name order where the POMs don't tell."""
    by_artifact = {}
    for aar in aars:
        base = os.path.basename(aar)[:-4]
        artifact = re.sub(r"-\d[^-]*(-[A-Za-z0-9.]+)?$", "", base)
        by_artifact[artifact] = aar
    deps = {a: pom_deps(by_artifact[a][:-4] + ".pom") & by_artifact.keys() for a in by_artifact}
    order, state = [], {}

    def visit(a):  # post-order: dependencies first
        if state.get(a):
            return
        state[a] = 1
        for d in sorted(deps[a]):
            visit(d)
        order.append(a)

    for a in sorted(by_artifact):
        visit(a)
    return [by_artifact[a] for a in reversed(order)]


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--basedir", required=True)
    ap.add_argument("--target", required=True)
    ap.add_argument("--gen", required=True)
    ap.add_argument("--package", required=True)
    args = ap.parse_args()

    base, target, gen = (os.path.abspath(p) for p in (args.basedir, args.target, args.gen))
    classes = os.path.join(target, "classes")
    test_classes = os.path.join(target, "test-classes")
    unpack_root = os.path.join(target, "aar", "unpacked")
    main_dir, all_dir = os.path.join(target, "aar", "main"), os.path.join(target, "aar", "all")
    main_aars = sorted(os.path.join(main_dir, f) for f in os.listdir(main_dir) if f.endswith(".aar")) \
        if os.path.isdir(main_dir) else []
    main_names = {os.path.basename(a) for a in main_aars}
    test_aars = sorted(os.path.join(all_dir, f) for f in os.listdir(all_dir)
                       if f.endswith(".aar") and f not in main_names) if os.path.isdir(all_dir) else []

    res_dirs, packages = [], []
    for aar in library_order(main_aars):
        dest = explode(aar, unpack_root)
        for jar in class_jars(dest):
            unzip_classes(jar, classes)
        res = os.path.join(dest, "res")
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
        man = os.path.join(dest, "AndroidManifest.xml")
        if os.path.isfile(man):
            pkg = manifest_package(man)
            if pkg and pkg != args.package and pkg not in packages:
                packages.append(pkg)
    for aar in test_aars:
        dest = explode(aar, unpack_root)
        for jar in class_jars(dest):
            unzip_classes(jar, test_classes, drop_kotlin_module=True)

    manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
    app_res = os.path.join(base, "src", "main", "res")
    assets = os.path.join(base, "src", "main", "assets")
    apk = os.path.join(target, "app.ap_")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest]
    if os.path.isdir(app_res):
        cmd += ["-S", app_res]
    for r in res_dirs:
        cmd += ["-S", r]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK_RES, "-J", gen, "-F", apk]
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    print("[android.py] %d AARs (%d test-only), %d resource folders; running aapt"
          % (len(main_aars), len(test_aars), len(res_dirs)), flush=True)
    rc = subprocess.run(cmd).returncode
    if rc != 0:
        print("[android.py] aapt failed (exit %d): %s" % (rc, " ".join(cmd)), file=sys.stderr)
        return rc

    root = ET.parse(manifest).getroot()
    version_code = root.get(ANDROID_NS + "versionCode") or "1"
    version_name = root.get(ANDROID_NS + "versionName") or "1.0"
    pkg_dir = os.path.join(gen, *args.package.split("."))
    os.makedirs(pkg_dir, exist_ok=True)
    with open(os.path.join(pkg_dir, "BuildConfig.java"), "w", encoding="utf-8") as fh:
        fh.write(f"""/** Generated by build-tools/android.py. */
package {args.package};

public final class BuildConfig {{
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "{args.package}";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = {int(version_code)};
  public static final String VERSION_NAME = "{version_name.replace(chr(92), chr(92) * 2).replace('"', chr(92) + '"')}";
}}
""")

    if not os.path.isdir(assets):
        assets = os.path.join(target, "empty-assets")
        os.makedirs(assets, exist_ok=True)
    cfg_dir = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(cfg_dir, exist_ok=True)
    with open(os.path.join(cfg_dir, "test_config.properties"), "w", encoding="utf-8") as fh:
        fh.write(f"android_merged_manifest={manifest}\n"
                 f"android_merged_assets={assets}\n"
                 f"android_resource_apk={apk}\n"
                 f"android_custom_package={args.package}\n")
    return 0


if __name__ == "__main__":
    sys.exit(main())
