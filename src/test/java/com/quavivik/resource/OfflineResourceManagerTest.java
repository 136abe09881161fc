/*
 * Robolectric tests that drive OfflineResourceManager against a StubServer and check which entry
 * URL it picks, the order of download statuses, forced updates, checksum failures, version choice,
 * the offline case, remote config and plugin downloads. A StatusListener registered in setUp
 * records each DownloadStatus with its parameter map, and prepare() collects PreparedListener
 * results into a shared list. The assertions read both lists, after waitFor has pumped the main
 * looper until background work shows up. tearDown removes the listener and stops the server, so
 * the next test starts with a single listener. startServer must run before mmp is used.
 */
package com.quavivik.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.quavivik.framework.preference.AppPreferences;
import com.quavivik.stubserver.MmpService;
import com.quavivik.stubserver.StubServer;
import com.quavivik.syllabary.config.AppConfig;
import com.quavivik.update.callback.DownloadStatus;
import com.quavivik.update.callback.StatusListener;
import com.quavivik.update.check.UpdateChecker;
import com.quavivik.update.loader.OfflinePackageLoader;
import com.quavivik.update.loader.ResourceType;
import com.quavivik.update.model.ConfigBase;
import com.quavivik.update.model.ConfigRequest;
import com.quavivik.update.model.ConfigResult;
import com.quavivik.update.model.ForceUpdateResult;
import com.quavivik.update.model.PluginConfig;
import com.quavivik.update.model.UpdateInfo;
import com.quavivik.update.util.ResourceKeys;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OfflineResourceManagerTest {

    private static final String KEY = AppConfig.getInstance().getSourceKey();
    /**
     * Bundled entry URL: asset scheme, resource type folder, key, package version 1.0.0, then the
     * page path inside the package, which is why 1.0.0 appears twice.
     */
    private static final String ASSET_ENTRY = "asset://doraemon/hybrid/" + KEY + "/1.0.0/1.0.0/index.html";

    /**
     * Each test gets fresh directories for the package folders it builds, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private StubServer server;
    private MmpService mmp;
    /**
     * Statuses in arrival order; the download test compares the whole list, so extra or reordered
     * statuses fail it.
     */
    private final List<DownloadStatus> statuses = new ArrayList<>();
    /**
     * Holds only the latest map per status, since put replaces an earlier entry for the same
     * status.
     */
    private final Map<DownloadStatus, HashMap<String, Object>> params = new HashMap<>();
    /**
     * Every result the PreparedListener delivers, emptied by each prepare() call; the
     * forced-update test waits for a second entry here.
     */
    private final List<ConfigBase> prepared = new ArrayList<>();
    private final StatusListener statusListener = (request, status, p) -> {
        statuses.add(status);
        params.put(status, p);
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UpdateListenerRegistry.getInstance().addListener(statusListener);
    }

    @After
    public void tearDown() {
        UpdateListenerRegistry.getInstance().removeListener(statusListener);
        // The server is null in tests that never call startServer.
        if (server != null) server.stop();
    }

    private void startServer() throws Exception {
        server = StubServer.start();
        mmp = server.service(MmpService.class);
    }

    /** The app's package as MainActivity asks for it; returns the first result. */
    private ForceUpdateResult prepare() {
        // Clearing first makes index 0 the first result of this call rather than of an earlier
        // one.
        prepared.clear();
        OfflineResourceManager.getInstance().prepareWithListener(app, new ConfigRequest(KEY, ResourceType.HYBRID),
                new OfflineResourceManager.PreparedListener() {
                    @Override
                    public <D extends ConfigBase> void onPreparedFinished(D resource) {
                        prepared.add(resource);
                    }
                });
        // Reading index 0 right after the call relies on the first result arriving before
        // prepareWithListener returns; a later result, such as the forced-update one, lands at
        // index 1.
        return (ForceUpdateResult) prepared.get(0);
    }

    /** A package version folder as the server zips it: mmpconfig.json and the version folder. */
    private File packageDir(String version) throws IOException {
        return packageDir(tmp.newFolder(), version);
    }

    private static File packageDir(File dir, String version) throws IOException {
        // The config points fileName and the index page at version/index.html and sets baseUrl
        // under the key, so for 1.0.1 the entry URL becomes baseUrl + "1.0.1/index.html".
        write(new File(dir, "mmpconfig.json"), "{\"fileName\":\"" + version + "/index.html\",\"pageMap\":{\"index\":\""
                + version + "/index.html\"},\"baseUrl\":\"https://res.static-host.example/" + KEY + "/\"}");
        // The title carries the version, so each package's page differs.
        write(new File(dir, version + "/index.html"), "<html><title>" + version + "</title></html>");
        return dir;
    }

    private static void write(File f, String text) throws IOException {
        // Creates the version subfolder before writing the page into it.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of 50 ms, about 15 seconds; each round runs posted main-thread
        // callbacks so listeners fire while background work goes on.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Fails the test if the condition never became true within the rounds.
        assertTrue(done.call());
    }

    private void noNetwork() {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void prepareGivesBundledEntryUrl() throws Exception {
        ForceUpdateResult result = prepare();
        assertEquals(ASSET_ENTRY, result.getCachedEntryUrl());
        assertEquals("asset://doraemon/hybrid/" + KEY + "/1.0.0/", result.getCachedBaseUrl());
        assertEquals("1.0.0/index.html", result.getPackageConfig().getPageMap().get("index"));
        // A result built from the bundled package reports isSuccess false.
        assertFalse(result.isSuccess());
        // open throws if the bundled page is missing, so reaching close proves the asset exists.
        app.getAssets().open("doraemon/hybrid/" + KEY + "/1.0.0/1.0.0/index.html").close();
    }

    @Test
    public void checkUpdateDownloadsAndSwitchesToNewerPackage() throws Exception {
        startServer();
        mmp.addPackage(KEY, "1.0.1", packageDir("1.0.1"));
        // The first prepare still answers with the bundled package while the update check runs in
        // the background.
        assertEquals(ASSET_ENTRY, prepare().getCachedEntryUrl());
        waitFor(() -> statuses.contains(DownloadStatus.UNZIPPED));
        assertEquals(Arrays.asList(DownloadStatus.DOWNLOADING, DownloadStatus.DOWNLOADED, DownloadStatus.VERIFIED,
                DownloadStatus.UNZIPPED), statuses);
        // The server saw the client report 1.0.0, the bundled version, as current for the hybrid
        // type.
        assertEquals("1.0.0", mmp.lastChecks.get("hybrid").get(KEY));

        ForceUpdateResult result = prepare();
        // The download is unpacked under the files directory in a folder named by its version,
        // with the zipped version folder inside it.
        String dir = app.getFilesDir() + "/doraemon/hybrid/" + KEY + "/1.0.1/";
        // Downloaded entries use a "data:/" prefix followed by the absolute path, which itself
        // starts with "/".
        assertEquals("data:/" + dir + "1.0.1/index.html", result.getCachedEntryUrl());
        assertTrue(new File(dir + "1.0.1/index.html").exists());
        // getEntryUrl joins the baseUrl from mmpconfig.json with the page path.
        assertEquals("https://res.static-host.example/" + KEY + "/1.0.1/index.html", result.getEntryUrl());
    }

    @Test
    public void forceUpdateIsReported() throws Exception {
        startServer();
        mmp.addPackage(KEY, "1.0.1", packageDir("1.0.1"));
        mmp.forceUpdate(KEY, "https://res.static-host.example/force.html");
        prepare();
        // The forced update arrives as a second prepared result, without a package config.
        waitFor(() -> prepared.size() == 2);
        assertNull(((ForceUpdateResult) prepared.get(1)).getPackageConfig());
        assertEquals("https://res.static-host.example/force.html",
                params.get(DownloadStatus.FORCE_UPDATE_NEEDED).get("force_update_url"));
    }

    @Test
    public void md5MismatchKeepsOldVersion() throws Exception {
        // With no network, prepare starts no check of its own; the update below is applied
        // directly with an md5 that does not match the served zip.
        noNetwork();
        startServer();
        mmp.addPackage(KEY, "1.0.1", packageDir("1.0.1"));
        prepare();
        UpdateInfo info = new Gson().fromJson("{\"name\":\"" + KEY + "\",\"version\":\"1.0.1\",\"md5\":\"0123\",\"downloadUrl\":"
                + "\"https://mmp.hjapi.com/download/hybrid/" + KEY + "/1.0.1/" + KEY + ".zip\"}", UpdateInfo.class);
        new OfflinePackageLoader().applyUpdate(app, new ConfigRequest(KEY, ResourceType.HYBRID), info);
        waitFor(() -> statuses.contains(DownloadStatus.VERIFY_FAILED));
        assertFalse(statuses.contains(DownloadStatus.UNZIPPED));
        // A failed check leaves no 1.0.1 folder behind, so the bundled package is still chosen.
        assertFalse(new File(app.getFilesDir() + "/doraemon/hybrid/" + KEY + "/1.0.1").exists());
        assertEquals(ASSET_ENTRY, prepare().getCachedEntryUrl());
    }

    @Test
    public void newerBundledVersionWinsOverOlderDownload() throws Exception {
        noNetwork();
        ConfigRequest request = new ConfigRequest(KEY, ResourceType.HYBRID);
        // A 0.9.0 package on disk, with the preferences naming it as a "data" package, still loses
        // to the bundled 1.0.0.
        packageDir(new File(app.getFilesDir() + "/doraemon/hybrid/" + KEY + "/0.9.0"), "0.9.0");
        AppPreferences.putString(ResourceKeys.pathKey(request), "0.9.0");
        AppPreferences.putString(ResourceKeys.typeKey(request), "data");
        assertEquals(ASSET_ENTRY, prepare().getCachedEntryUrl());
    }

    @Test
    public void versionsAreComparedAsNumbers() throws Exception {
        // an app update bundles 1.0.10 while the last download was 1.0.9; the bundle is newer
        ConfigRequest request = new ConfigRequest(KEY, ResourceType.HYBRID);
        packageDir(new File(app.getFilesDir() + "/doraemon/hybrid/" + KEY + "/1.0.9"), "1.0.9");
        // chooseVersion is private and static, hence the reflection and the null receiver.
        Method choose = OfflineResourceManager.class.getDeclaredMethod("chooseVersion", Context.class, ConfigRequest.class, String.class, String.class);
        choose.setAccessible(true);
        // As strings, "1.0.9" sorts after "1.0.10" because '9' > '1' at the fifth character;
        // compared as numbers, the last parts give 10 > 9, so the bundle wins.
        assertEquals("1.0.10", choose.invoke(null, app, request, "1.0.10", "1.0.9"));
        // The choice is also stored in preferences, here as the "asset" type.
        assertEquals("asset", AppPreferences.getString(ResourceKeys.typeKey(request), ""));
    }

    @Test
    public void noNetworkSendsNoCheck() throws Exception {
        noNetwork();
        startServer();
        mmp.addPackage(KEY, "1.0.1", packageDir("1.0.1"));
        assertEquals(ASSET_ENTRY, prepare().getCachedEntryUrl());
        // One second plus a looper idle gives a check time to go out; none should, and no status
        // should be reported.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mmp.lastChecks.isEmpty());
        assertTrue(statuses.isEmpty());
    }

    @Test
    public void remoteConfigIsLoadedAndSaved() throws Exception {
        // the check is sent once per process (UpdateChecker.configChecking); other tests may have sent it
        Field checking = UpdateChecker.class.getDeclaredField("configChecking");
        checking.setAccessible(true);
        // Resetting the static flag to false lets this test's check be sent even if an earlier
        // test already sent one.
        checking.set(null, false);
        startServer();
        mmp.setConfig("{\"config\":{\"unionpush_isopen\":\"false\"}}");
        final ConfigRequest item = new ConfigRequest("pushconfig.json", ResourceType.CONFIG);
        final List<ConfigResult> results = new ArrayList<>();
        OfflineResourceManager.getInstance().updateResourceWithCallback(app, item, new com.quavivik.update.callback.ResultCallback() {
            @Override
            public <D extends ConfigBase> void onComplete(D config) {
                results.add((ConfigResult) config);
            }
        });
        // The callback runs before updateResourceWithCallback returns and gives the local value
        // "true", not the server's.
        assertEquals("true", results.get(0).getString("unionpush_isopen"));
        // The server's "false" is saved later and is then returned by resolveResource.
        waitFor(() -> "false".equals(((ConfigResult) OfflineResourceManager.getInstance().resolveResource(app, item))
                .getString("unionpush_isopen")));
    }

    @Test
    public void pluginIsDownloaded() throws Exception {
        startServer();
        File apk = tmp.newFile("tool.apk");
        // The file content stands for version 2 so the copied plugin can be recognised.
        write(apk, "plugin-2");
        mmp.addPlugin("tool.apk", "2", apk);
        ConfigRequest request = new ConfigRequest("tool.apk", ResourceType.PLUGIN);
        OfflineResourceManager.getInstance().checkUpdate(app, request);
        // Waits for VERIFIED, the status this test treats as the end of the plugin download.
        waitFor(() -> statuses.contains(DownloadStatus.VERIFIED));
        PluginConfig plugin = (PluginConfig) OfflineResourceManager.getInstance().resolveResource(app, request);
        // Plugins are stored as files/doraemon/plugin/<name>/<version>/<name>.
        assertEquals(app.getFilesDir() + "/doraemon/plugin/tool.apk/2/tool.apk", plugin.getPath());
        assertEquals("plugin-2", new String(Files.readAllBytes(new File(plugin.getPath()).toPath()), StandardCharsets.UTF_8));
    }
}
