/*
 * Downloads an ad configuration XML and parses it on a background thread into the DataStructure
 * held by the AdManager.getInstance() object. requestShareConfig starts the HTTP request with the
 * handler given at construction. parseConfigAsync takes XML text, walks it with a pull parser and
 * copies attributes of the cfg, fir, sec, thr and cusapp tags into adConfig.dataStructure. The
 * handler then learns the outcome through message codes 52 and 51.
 */
package com.jalvatro.ads.itf;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.jalvatro.ads.AdConstants;
import com.jalvatro.ads.AdManager;
import com.jalvatro.ads.node.CusAppNode;
import com.utils.HttpUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

public class AdConfigLoader {
    private static final String firstKey = "fir";
    private static final String secondKey = "sec";
    private static final String thirdKey = "thr";

    private static final String onKey = "on";
    private static final String bootKey = "boot";
    private static final String customKey = "custom";
    private static final String bannerKey = "banner";
    private static final String appwallKey = "appwall";

    private static final String cusappKey = "cusapp";


    /**
     * May be null; parseConfigAsync checks it before each send, so a loader built without a
     * handler parses without reporting.
     */
    Handler mHandler;
    private Context mContext;
    public int firstOn, secondOn, thirdOn;
    public int firstBoot, secondBoot, thirdBoot;
    public int firstBanner, secondBanner, thirdBanner;
    public int firstCustom, secondCustom, thirdCustom;
    public int firstAppwall, secondAppwall, thirdAppwall;
    public int gprs;
    public int autoSwitch;
    public String autoSwitchTime;
    public ArrayList<CusAppNode> cusAppNodes = new ArrayList<CusAppNode>();

    /**
     * Captured when the loader is created. The parse writes its dataStructure field by field from
     * a worker thread, so other threads can see old and new values mixed while a parse runs.
     */
    AdManager adConfig = AdManager.getInstance();

    public AdConfigLoader(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    private final String appName = AdConstants.FTP_HOSTS[0];

    /**
     * Only starts the request; nothing is applied until parseConfigAsync is called with the
     * response text.
     */
    public void requestShareConfig() {
        // 请求广告配置文件，结果交给 mHandler 处理
        new HttpUtil().startGet(mContext, appName, "/share/cfg/cfg_share_v300_tx.xml", 10000, mHandler, true);
    }

    public void parseConfigAsync(final String xmlText) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                XmlPullParser xml = Xml.newPullParser();
                try {
                    // A null xmlText makes the StringReader constructor throw before the list is
                    // cleared, so the old cusAppNodes survive and the catch block runs.
                    xml.setInput(new StringReader(xmlText));
                    // Cleared before any tag is read, so a parse that fails early leaves the list
                    // empty while scalar fields keep their earlier values.
                    adConfig.dataStructure.cusAppNodes.clear();
                    int eventType = xml.getEventType();
                    // Only START_TAG events are acted on and other events fall to default. Tags
                    // are matched by name at any depth, so a nested fir element counts like a
                    // top-level one.
                    while (XmlPullParser.END_DOCUMENT != eventType) {
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                String s = xml.getName();
                                if ("cfg".equals(s)) {
                                    // getAttributeValue returns null for an absent attribute and
                                    // Integer.parseInt(null) throws NumberFormatException, so a
                                    // missing or non-numeric gprs or autoswitch ends the whole
                                    // parse in the catch block; autoSwitchTime is kept as a raw
                                    // string and may be null.
                                    adConfig.dataStructure.gprs = Integer.parseInt(xml.getAttributeValue(null, "gprs"));
                                    adConfig.dataStructure.autoSwitch = Integer.parseInt(xml.getAttributeValue(null, "autoswitch"));
                                    adConfig.dataStructure.autoSwitchTime = xml.getAttributeValue(null, "autoSwitchTime");
                                }
                                // Each of fir, sec and thr fills one tier of five counters, e.g.
                                // <sec on="1" boot="0" banner="2" custom="0" appwall="1"/> gives
                                // secondOn=1, secondBoot=0, secondBanner=2, secondCustom=0,
                                // secondAppwall=1; all five attributes are required, for the same
                                // reason as above.
                                if (firstKey.equals(s)) {
                                    adConfig.dataStructure.firstOn = Integer.parseInt(xml.getAttributeValue(null, onKey));
                                    adConfig.dataStructure.firstBoot = Integer.parseInt(xml.getAttributeValue(null, bootKey));
                                    adConfig.dataStructure.firstBanner = Integer.parseInt(xml.getAttributeValue(null, bannerKey));
                                    adConfig.dataStructure.firstCustom = Integer.parseInt(xml.getAttributeValue(null, customKey));
                                    adConfig.dataStructure.firstAppwall = Integer.parseInt(xml.getAttributeValue(null, appwallKey));
                                } else if (secondKey.equals(s)) {
                                    adConfig.dataStructure.secondOn = Integer.parseInt(xml.getAttributeValue(null, onKey));
                                    adConfig.dataStructure.secondBoot = Integer.parseInt(xml.getAttributeValue(null, bootKey));
                                    adConfig.dataStructure.secondBanner = Integer.parseInt(xml.getAttributeValue(null, bannerKey));
                                    adConfig.dataStructure.secondCustom = Integer.parseInt(xml.getAttributeValue(null, customKey));
                                    adConfig.dataStructure.secondAppwall = Integer.parseInt(xml.getAttributeValue(null, appwallKey));
                                } else if (thirdKey.equals(s)) {
                                    adConfig.dataStructure.thirdOn = Integer.parseInt(xml.getAttributeValue(null, onKey));
                                    adConfig.dataStructure.thirdBoot = Integer.parseInt(xml.getAttributeValue(null, bootKey));
                                    adConfig.dataStructure.thirdBanner = Integer.parseInt(xml.getAttributeValue(null, bannerKey));
                                    adConfig.dataStructure.thirdCustom = Integer.parseInt(xml.getAttributeValue(null, customKey));
                                    adConfig.dataStructure.thirdAppwall = Integer.parseInt(xml.getAttributeValue(null, appwallKey));
                                } else if (cusappKey.equals(s)) {
                                    // Nodes are appended to cusAppNodes, which is cleared when
                                    // each parse starts.
                                    CusAppNode node = new CusAppNode();
                                    // isshow is required even for hidden entries; when it is
                                    // anything but 1, e.g. 0, the node is dropped and its other
                                    // attributes are never read.
                                    node.isShow = Integer.parseInt(xml.getAttributeValue(null, "isshow"));
                                    if (1 == node.isShow) {
                                        node.name = xml.getAttributeValue(null, "name");
                                        // size, vercode and dlcnt are required ints, and a size
                                        // outside the int range throws even though the field is a
                                        // long; name, packname, vername and summary may be absent
                                        // and stay null.
                                        node.size = Integer.parseInt(xml.getAttributeValue(null, "size"));
                                        node.packageName = xml.getAttributeValue(null, "packname");
                                        node.versionName = xml.getAttributeValue(null, "vername");
                                        node.versionCode = Integer.parseInt(xml.getAttributeValue(null, "vercode"));
                                        node.downloadCount = Integer.parseInt(xml.getAttributeValue(null, "dlcnt"));
                                        node.summary = xml.getAttributeValue(null, "summary");
                                        adConfig.dataStructure.cusAppNodes.add(node);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        eventType = xml.next();
                    }
                } catch (Exception e) {
                    // The walk stops where the failure happened; values and list entries already
                    // written stay in adConfig.dataStructure and are not rolled back.
                    e.printStackTrace();
                    if (mHandler != null) {
                        Message message = Message.obtain();
                        message.what = 52;
                        mHandler.sendMessage(message);
                    }
                }
                // Runs after the try/catch whatever the outcome, so a failed parse sends 52
                // followed by 51 and a successful one sends only 51.
                if (mHandler != null) {
                    Message message = Message.obtain();
                    message.what = 51;
                    mHandler.sendMessage(message);
                }
            }
        }).start();
    }
}
