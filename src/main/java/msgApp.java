/*
 * Tracks paid SMS unlocks: which features are bought, which purchase is pending, and the
 * confirmation prompt for it. getOpenCostPoint checks whether a feature is already unlocked; if it
 * is not, it records the id as pending and sets firstSmsStr, which lets the next smsString call
 * build the prompt once and set cost and allSendSms. sendSMS sends the text in smsText to the
 * number in gateID. OpenCostPoint marks a feature as bought, and isOpenCostPoint reads that mark
 * back without side effects. isEmulator probes the runtime for classes, a memory size and platform
 * names.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class msgApp {
    static String gateID = null;
    private static int smsID = 0;
    static String smsText;
    static String smsHint;
    /**
     * Price per message; the message count is cost divided by this.
     */
    static int onePrice = 2;
    /**
     * Id of the purchase in progress, -1 when none has started.
     */
    public static int openSmsID = -1;
    /**
     * Gate for smsString: set by getOpenCostPoint and cleared once a prompt is built, so later
     * calls return null until the next request.
     */
    public static boolean firstSmsStr;
    /**
     * Unlock flags map to ids as 0 doublehelp, 7 stage1, 8 stage2, 9 haveMaxLevel, and 10 to 13
     * equip1 to equip4; ids 1 to 6 have no flag.
     */
    static boolean doublehelp;
    static boolean store;
    static boolean stage1;
    static boolean stage2;
    static boolean equip1;
    static boolean equip2;
    static boolean equip3;
    static boolean equip4;
    static int maxlevel = 35;
    static boolean haveMaxLevel;
    public static int openStage;
    static int savetype;
    static int currentSendSms;
    /**
     * Zero-based index of the message being sent; the prompt shows it plus one.
     */
    static int allSendSms;
    static int cost;
    /**
     * Two-character code set per id; ids 3 and 10 to 13 share "04", and ids 0 and 6 share "03".
     */
    static String msgIDtype = null;

    /**
     * Returns null unless firstSmsStr is set. Id 8 costs 4 and every other listed id costs 2, so
     * with onePrice 2 id 8 needs 4/2 = 2 messages and gets the extra line naming the message to
     * confirm; the others need 1. An id outside 0 to 13 keeps the previous cost and adds no item
     * text.
     */
    public static String smsString(int id, String extra) {
        if (firstSmsStr) {
            switch (id) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    cost = 2;
                    break;

                case 8:
                    cost = 4;
                    break;

                case 9:
                    cost = 2;
                    break;

                case 10:
                    cost = 2;
                    break;

                case 11:
                    cost = 2;
                    break;

                case 12:
                    cost = 2;
                    break;

                case 13:
                    cost = 2;
                    break;
            }
            firstSmsStr = false;
            // Integer division; a cost that is not a multiple of onePrice is rounded down.
            allSendSms = cost / onePrice;
            StringBuffer sb = new StringBuffer();
            switch (id) {
                case 0:
                    sb.append("\u5f00\u542f\u53cc\u500d\u8f85\u52a9(\u91d1\u94b1\uff0c\u7ecf\u9a8c\uff0c\u7269\u54c1\u6389\u843d\u83b7\u53d6\u5747\u7ffb\u500d)");
                    msgIDtype = "03";
                    break;

                case 1:
                    sb.append("\u53ef\u5f97\u52305000\u91d1\u5e01");
                    msgIDtype = "06";
                    break;

                case 2:
                    sb.append("\u7b49\u7ea7\u63d0\u53473\u7ea7\u5e76\u83b7\u5f972000\u91d1\u5e01");
                    msgIDtype = "15";
                    break;

                case 3:
                    sb.append("\u8d2d\u4e70\u9876\u7ea7\u88c5\u5907 #");
                    // MijiShop.BuyItemID selects item groups 0 and 1 when 0, otherwise groups 2 to
                    // 4; the name of each group's last itemTypeAll entry is appended.
                    if (MijiShop.BuyItemID == 0) {
                        for (int i = 0; i < 2; i++) {
                            sb.append(itemApp.itemArray[i].itemTypeAll[itemApp.itemArray[i].itemTypeAll.length - 1].name);
                            sb.append(" ");
                        }

                    } else {
                        for (int i = 2; i < 5; i++) {
                            sb.append(itemApp.itemArray[i].itemTypeAll[itemApp.itemArray[i].itemTypeAll.length - 1].name);
                            sb.append(" ");
                        }
                    }
                    sb.append("/ ");
                    msgIDtype = "04";
                    break;

                case 4:
                    sb.append("\u91cd\u7f6e\u6280\u80fd\u70b9\u548c\u5c5e\u6027\u70b9");
                    msgIDtype = "10";
                    break;

                case 5:
                    sb.append("\u539f\u5730\u590d\u6d3b\u5e76\u83b7\u5f972000\u91d1\u5e01");
                    msgIDtype = "02";
                    break;

                case 6:
                    sb.append("\u8d2d\u4e70\u6280\u80fd\u70b9\u30105\u70b9\u3011\u5e76\u83b7\u5f972000\u91d1\u5e01");
                    msgIDtype = "03";
                    break;

                case 7:
                    sb.append("\u7ee7\u7eed\u4e0b\u9762\u7684\u5267\u60c5");
                    msgIDtype = "01";
                    break;

                case 8:
                    sb.append("\u5f00\u542f\u4e4b\u540e\u6240\u6709\u5267\u60c5");
                    msgIDtype = "22";
                    break;

                case 9:
                    sb.append("\u5f00\u542f\u7b49\u7ea7\u4e0a\u9650");
                    msgIDtype = "11";
                    break;

                case 10:
                    sb.append("\u83b7\u5f97 #\u708e\u83bd/\u5957\u88c5 ");
                    msgIDtype = "04";
                    break;

                case 11:
                    sb.append("\u83b7\u5f97 #\u7d2b\u96f7/\u5957\u88c5 ");
                    msgIDtype = "04";
                    break;

                case 12:
                    sb.append("\u83b7\u5f97 #\u9738\u6b66/\u5957\u88c5 ");
                    msgIDtype = "04";
                    break;

                case 13:
                    sb.append("\u83b7\u5f97 #\u9b54\u9b42/\u5957\u88c5 ");
                    msgIDtype = "04";
                    break;
            }
            // A null extra is skipped rather than appended.
            if (extra != null) {
                sb.append(extra);
            }
            sb.append(",\u53ea\u9700\u4fe1\u606f\u8d39#");
            sb.append(cost);
            sb.append("/\u5143,\u9700\u53d1\u9001#");
            sb.append(allSendSms);
            sb.append("/\u6761\u77ed\u4fe1,#");
            sb.append(onePrice);
            sb.append("/\u5143^/\u6761(\u4e0d\u542b\u901a\u4fe1\u8d39),\u662f\u5426\u786e\u5b9a\uff1f");
            if (allSendSms > 1) {
                sb.append("\u8bf7\u70b9\u51fb\u786e\u5b9a\u7b2c#");
                sb.append(currentSendSms + 1);
                sb.append("/\u6761\u6263\u8d39\u77ed\u4fe1");
            }
            sb.append(smsHint);
            return sb.toString();
        }
        return null;
    }

    /**
     * True if any of three class names loads, if total memory is exactly 8000000 bytes, or if
     * microedition.platform matches either of two names; a missing class throws
     * ClassNotFoundException, which is caught so the next check runs.
     */
    public static boolean isEmulator() {
        try {
            if (Class.forName("emulator.Emulator") != null) {
                return true;
            }
        } catch (ClassNotFoundException e) {
        }
        try {
            if (Class.forName("java.applet.Applet") != null) {
                return true;
            }
        } catch (ClassNotFoundException e) {
        }
        try {
            if (Class.forName("XConnection") != null) {
                return true;
            }
        } catch (ClassNotFoundException e) {
        }
        if (Runtime.getRuntime().totalMemory() == 8000000L) {
            return true;
        }
        if (System.getProperty("microedition.platform").equals("SunMicrosystems_wtk") || System.getProperty("microedition.platform").equals("j2me")) {
            return true;
        }
        return false;
    }
    /**
     * Holds GameCanvas.isMusic as it was when a purchase started.
     */
    static boolean isHaveSound;

    /**
     * Returns true when the feature is already unlocked; ids 1 to 6 have no flag and always give
     * false. On false it stores the id as pending, sets firstSmsStr, saves the music setting and
     * calls playMusic with -1.
     */
    public static boolean getOpenCostPoint(int id) {
        // Asking again for the pending id returns false without setting firstSmsStr again, so the
        // prompt is not rebuilt.
        if (openSmsID == id) {
            return false;
        }
        boolean isFlag = false;
        switch (id) {
            case 0:
                isFlag = doublehelp;
                break;

            case 7:
                isFlag = stage1;
                break;

            case 8:
                isFlag = stage2;
                break;

            case 9:
                isFlag = haveMaxLevel;
                break;

            case 10:
                isFlag = equip1;
                break;

            case 11:
                isFlag = equip2;
                break;

            case 12:
                isFlag = equip3;
                break;

            case 13:
                isFlag = equip4;
                break;
        }
        if (!isFlag) {
            openSmsID = id;
            msgApp.firstSmsStr = true;
            isHaveSound = GameCanvas.isMusic;
            GameCanvas.soundplay.playMusic((byte) -1, 0);
        }
        return isFlag;
    }

    /**
     * Only ids 0 and 7 to 13 set a flag; openSmsID is left as it is.
     */
    public static void OpenCostPoint(int id) {
        switch (id) {
            case 0:

                doublehelp = true;
                break;

            case 7:

                stage1 = true;
                break;

            case 8:

                stage2 = true;
                break;

            case 9:

                haveMaxLevel = true;
                break;

            case 10:

                equip1 = true;
                break;

            case 11:

                equip2 = true;
                break;

            case 12:

                equip3 = true;
                break;

            case 13:
                equip4 = true;
                break;

        }
    }

    /**
     * Same id-to-flag mapping as getOpenCostPoint, with no side effects; unmapped ids give false.
     */
    public static boolean isOpenCostPoint(int id) {
        boolean isFlag = false;
        switch (id) {
            case 0:
                isFlag = doublehelp;
                break;

            case 7:
                isFlag = stage1;
                break;

            case 8:
                isFlag = stage2;
                break;

            case 9:
                isFlag = haveMaxLevel;
                break;

            case 10:

                isFlag = equip1;
                break;

            case 11:
                isFlag = equip2;
                break;

            case 12:
                isFlag = equip3;
                break;

            case 13:
                isFlag = equip4;
                break;

        }
        return isFlag;
    }

    /**
     * Sends smsText to the service number gateID through the phone's SMS API (JSR-120). True only
     * when the message went out; any failure gives false.
     */
    public static boolean sendSMS() {
        MessageConnection conn = null;
        try {
            conn = (MessageConnection) Connector.open("sms://" + gateID);
            TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setPayloadText(smsText);
            conn.send(msg);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // The connection is closed whether or not the send succeeded, and errors from close
            // are ignored.
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
