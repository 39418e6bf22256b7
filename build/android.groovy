// Runs inside Maven at generate-sources (gmavenplus binds `project`).
// 1. Unpacks each AAR once and puts its classes.jar (and libs/*.jar) on the class path.
// 2. Runs aapt over the app's and the AARs' resources: R.java for every package, target/android/resources.ap_.
// 3. Writes the merged manifest and Robolectric's com/android/tools/test_config.properties.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def base = project.basedir
def target = new File(project.build.directory)
def aarRoot = new File(target, "aars")
def out = new File(target, "android")
def gen = new File(project.properties['android.gen'])
out.mkdirs(); gen.mkdirs()

def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true

def libs = []   // [dir, package] of each unpacked AAR
def extra = []
project.artifacts.each { a ->
    if (a.type != 'aar') return
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!new File(dir, ".done").exists()) {
        dir.deleteDir(); dir.mkdirs()
        def zip = new java.util.zip.ZipFile(a.file)
        zip.entries().each { e ->
            def f = new File(dir, e.name)
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { o -> o << zip.getInputStream(e) }
        }
        zip.close()
        def res = new File(dir, "res")
        if (res.exists()) res.eachFileRecurse { f ->
            if (!f.name.endsWith(".xml") || !f.parentFile.name.startsWith("values")) return
            def t = f.getText("UTF-8")
            def u = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item name="$1" type="id"/>')
                     .replaceAll(/(?m)^\s*<attr name="android:lStar"\s*\/>\s*$/, '')
            if (u != t) f.setText(u, "UTF-8")
        }
        new File(dir, ".done").text = "ok"
    }
    def classes = new File(dir, "classes.jar")
    if (!classes.exists()) new java.util.jar.JarOutputStream(new FileOutputStream(classes), new java.util.jar.Manifest()).close()
    a.file = classes
    a.artifactHandler = jarHandler
    def libDir = new File(dir, "libs")
    if (libDir.exists()) libDir.eachFileMatch(~/.*\.jar/) { j ->
        def x = new DefaultArtifact(a.groupId, a.artifactId + "-" + j.name.replace(".jar", ""), a.version, a.scope, "jar", null, jarHandler)
        x.file = j
        extra << x
    }
    def man = new groovy.xml.XmlSlurper(false, false).parse(new File(dir, "AndroidManifest.xml"))
    libs << [dir, man.@package.text(), man]
}
if (extra) { def all = new LinkedHashSet(project.artifacts); all.addAll(extra); project.artifacts = all }

// merged manifest: the app's, plus each <activity> an AAR declares and the app lacks
def appManifest = new File(base, "src/main/AndroidManifest.xml").getText("UTF-8")
def added = new StringBuilder()
libs.each { l ->
    l[2].application.activity.each { act ->
        def name = act.'@android:name'.text()
        if (name && !appManifest.contains("\"${name}\"")) added << "        <activity android:name=\"${name}\" android:exported=\"true\"/>\n"
    }
}
def merged = appManifest.replace("</application>", added.toString() + "    </application>")
def mergedFile = new File(out, "AndroidManifest.xml")
mergedFile.setText(merged, "UTF-8")

// aapt
def appPackage = new groovy.xml.XmlSlurper(false, false).parseText(appManifest).@package.text()
def extraPkgs = ["com.tiny.compose.ui", "com.tiny.compose.ui.wiki", "com.tiny.domain"] +
        libs.collect { it[1] }.findAll { it && it != appPackage }.unique()
def cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", mergedFile.path,
           "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", gen.path,
           "-F", new File(out, "resources.ap_").path, "--extra-packages", extraPkgs.join(":")]
def appRes = new File(base, "src/main/res")
if (appRes.exists()) cmd += ["-S", appRes.path]
libs.each { l -> def r = new File(l[0], "res"); if (r.exists() && r.list().length > 0) cmd += ["-S", r.path] }
def assets = new File(base, "src/main/assets")
if (assets.exists()) cmd += ["-A", assets.path]
def p = cmd.execute()
def err = new StringBuffer(); p.consumeProcessOutput(System.out, err)
if (p.waitFor() != 0) throw new RuntimeException("aapt failed:\n" + err)

// put android:lStar (0x01010647) back into R.styleable.ColorStateListItem
gen.eachFileRecurse { f ->
    if (f.name != "R.java") return
    def t = f.getText("UTF-8")
    def m = t =~ /(?s)public static final int\[\] ColorStateListItem = \{\s*([^}]*)\};/
    if (!m.find() || t.contains("ColorStateListItem_android_lStar")) return
    def ids = m.group(1).split(",").collect { it.trim() }.findAll { it }
    def names = [:]
    (t =~ /public static final int ColorStateListItem_(\w+)\s*=\s*(\d+);/).each { names[it[1]] = ids[it[2] as int] }
    names["android_lStar"] = "0x01010647"
    def sorted = names.entrySet().sort { Long.decode(it.value) }
    t = t.replace(m.group(0), "public static final int[] ColorStateListItem = {\n            " + sorted.collect { it.value }.join(", ") + "\n        };")
    t = t.replaceAll(/\s*public static final int ColorStateListItem_\w+\s*=\s*\d+;/, "")
    def idx = sorted.withIndex().collect { e, i -> "        public static final int ColorStateListItem_${e.key}=${i};" }.join("\n")
    t = t.replace("public static final int[] ColorStateListItem = {", idx + "\n        public static final int[] ColorStateListItem = {")
    f.setText(t, "UTF-8")
}
project.addCompileSourceRoot(gen.path)
project.addCompileSourceRoot(new File(base, "stubs/gdt").path)

// Robolectric without Gradle reads this from the test class path
def tc = new File(target, "test-classes/com/android/tools")
tc.mkdirs()
new File(tc, "test_config.properties").text =
        "android_merged_manifest=${mergedFile.path}\nandroid_resource_apk=${new File(out, 'resources.ap_').path}\nandroid_custom_package=${appPackage}\n"
