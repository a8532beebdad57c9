/*
 * Groups typed configuration sections as static nested classes. Each section is created empty and
 * then filled through setters. Strings default to "" and numbers to 0. Every boolean defaults to
 * false, except whetherUseSdkReport, which defaults to true. The sections share no state, so each
 * can be filled and read on its own.
 */
package com.velvonex.base.bean;

public class ConfigInfo {
    /**
     * Four reporting toggles that stay off until set to true. The getters use the whether-prefix
     * names rather than is or get.
     */
    public static class LogSwitchInfo {
        private boolean whetherSendHeartbeat = false;
        private boolean whetherSendRoleInfo = false;
        private boolean whetherSendUserEvent = false;
        /**
         * Because these flags start false, an instance whose setters are never called reports that
         * nothing should be sent.
         */
        private boolean whetherSendAppLog = false;

        public void setWhetherSendHeartbeat(boolean whetherSendHeartbeat) {
            this.whetherSendHeartbeat = whetherSendHeartbeat;
        }

        public void setWhetherSendRoleInfo(boolean whetherSendRoleInfo) {
            this.whetherSendRoleInfo = whetherSendRoleInfo;
        }

        public void setWhetherSendUserEvent(boolean whetherSendUserEvent) {
            this.whetherSendUserEvent = whetherSendUserEvent;
        }

        public void setWhetherSendAppLog(boolean whetherSendAppLog) {
            this.whetherSendAppLog = whetherSendAppLog;
        }

        public boolean whetherSendAppLog() {
            return whetherSendAppLog;
        }

        public boolean whetherSendHeartbeat() {
            return whetherSendHeartbeat;
        }

        public boolean whetherSendRoleInfo() {
            return whetherSendRoleInfo;
        }

        public boolean whetherSendUserEvent() {
            return whetherSendUserEvent;
        }
    }

    /**
     * Defaults to empty strings, so a getter returns "" for a URL that was never set. A setter
     * given null stores null.
     */
    public static class UrlInfo {
        private String registerUrl = "";
        private String privacyUrl = "";
        private String payUrl = "";
        private String certificationCustomerUrl = "";
        private String couponDescUrl = "";

        public void setRegisterUrl(String registerUrl) {
            this.registerUrl = registerUrl;
        }

        public void setPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
        }

        public void setPayUrl(String payUrl) {
            this.payUrl = payUrl;
        }

        public void setCertificationCustomerUrl(String certificationCustomerUrl) {
            this.certificationCustomerUrl = certificationCustomerUrl;
        }

        public void setCouponDescUrl(String couponDescUrl) {
            this.couponDescUrl = couponDescUrl;
        }

        public String getCertificationCustomerUrl() {
            return certificationCustomerUrl;
        }

        public String getCouponDescUrl() {
            return couponDescUrl;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public String getPrivacyUrl() {
            return privacyUrl;
        }

        public String getRegisterUrl() {
            return registerUrl;
        }

        /**
         * Prints registerUrl, privacyUrl, certificationCustomerUrl and couponDescUrl only; payUrl
         * is not part of the text.
         */
        @Override
        public String toString() {
            return "UrlInfo{" +
                    "registerUrl='" + registerUrl + '\'' +
                    ", privacyUrl='" + privacyUrl + '\'' +
                    ", certificationCustomerUrl='" + certificationCustomerUrl + '\'' +
                    ", couponDescUrl='" + couponDescUrl + '\'' +
                    '}';
        }
    }

    /**
     * Two contact strings, both "" until set; the class has no toString, so printing it shows the
     * default Object text.
     */
    public static class ContactInfo {
        private String gongZhongHao = "";
        private String gameShortName = "";

        public void setGongZhongHao(String gongZhongHao) {
            this.gongZhongHao = gongZhongHao;
        }

        public void setGameShortName(String gameShortName) {
            this.gameShortName = gameShortName;
        }

        public String getGameShortName() {
            return gameShortName;
        }

        public String getGongZhongHao() {
            return gongZhongHao;
        }
    }

    /**
     * Both flags start false, so an unfilled instance means no update and no forced update.
     * packageSize is kept as text, not as a number.
     */
    public static class UpdateApkInfo {
        private boolean isUpdate = false;
        private boolean isForceUpdate = false;
        private String packageUrl = "";
        private String packageSize = "";

        public void setPackageUrl(String packageUrl) {
            this.packageUrl = packageUrl;
        }

        public void setPackageSize(String packageSize) {
            this.packageSize = packageSize;
        }

        /**
         * The setters drop the "is" prefix, so setForceUpdate writes isForceUpdate and setUpdate
         * writes isUpdate.
         */
        public void setForceUpdate(boolean forceUpdate) {
            isForceUpdate = forceUpdate;
        }

        public void setUpdate(boolean update) {
            isUpdate = update;
        }

        public String getPackageSize() {
            return packageSize;
        }

        public String getPackageUrl() {
            return packageUrl;
        }

        public boolean isForceUpdate() {
            return isForceUpdate;
        }

        public boolean isUpdate() {
            return isUpdate;
        }

        @Override
        public String toString() {
            return "UpdateApkInfo{" +
                    "isUpdate=" + isUpdate +
                    ", isForceUpdate=" + isForceUpdate +
                    ", packageUrl='" + packageUrl + '\'' +
                    ", packageSize='" + packageSize + '\'' +
                    '}';
        }
    }

    /**
     * showLoginTips starts false, loginTimes starts at 0 and loginTipsContent starts as "".
     */
    public static class TipsInfo {
        private boolean showLoginTips = false;
        private int loginTimes;
        private String loginTipsContent = "";

        public void setShowLoginTips(boolean showLoginTips) {
            this.showLoginTips = showLoginTips;
        }

        public void setLoginTimes(int loginTimes) {
            this.loginTimes = loginTimes;
        }

        public void setLoginTipsContent(String loginTipsContent) {
            this.loginTipsContent = loginTipsContent;
        }

        public int getLoginTimes() {
            return loginTimes;
        }

        public String getLoginTipsContent() {
            return loginTipsContent;
        }

        public boolean isShowLoginTips() {
            return showLoginTips;
        }

        @Override
        public String toString() {
            return "TipsInfo{" +
                    "showLoginTips=" + showLoginTips +
                    ", loginTimes=" + loginTimes +
                    ", loginTipsContent='" + loginTipsContent + '\'' +
                    '}';
        }
    }

    /**
     * Two order-polling settings, both 0 until set; this class does no arithmetic with them.
     */
    public static class PayConfigInfo {
        private int orderPollingTimes;
        private int orderPollingInterval;

        public void setOrderPollingTimes(int orderPollingTimes) {
            this.orderPollingTimes = orderPollingTimes;
        }

        public void setOrderPollingInterval(int orderPollingInterval) {
            this.orderPollingInterval = orderPollingInterval;
        }

        public int getOrderPollingInterval() {
            return orderPollingInterval;
        }

        public int getOrderPollingTimes() {
            return orderPollingTimes;
        }

        @Override
        public String toString() {
            return "PayConfigInfo{" +
                    "orderPollingTimes=" + orderPollingTimes +
                    ", orderPollingInterval=" + orderPollingInterval +
                    '}';
        }
    }

    /**
     * The three display flags start false and oneKeyAppId starts as "", so an unfilled instance
     * turns all three features off.
     */
    public static class SwitchInfo {
        private boolean isShowOneKeyLogin = false;
        private boolean isShowPrivacy = false;
        private boolean isShowUserProtocol = false;
        private String oneKeyAppId = "";

        /**
         * The setter names drop the "is" prefix of the fields they write, as in UpdateApkInfo.
         */
        public void setShowOneKeyLogin(boolean showOneKeyLogin) {
            isShowOneKeyLogin = showOneKeyLogin;
        }

        public void setShowPrivacy(boolean showPrivacy) {
            isShowPrivacy = showPrivacy;
        }

        public void setShowUserProtocol(boolean showUserProtocol) {
            isShowUserProtocol = showUserProtocol;
        }

        public void setOneKeyAppId(String oneKeyAppId) {
            this.oneKeyAppId = oneKeyAppId;
        }

        public String getOneKeyAppId() {
            return oneKeyAppId;
        }

        public boolean isShowOneKeyLogin() {
            return isShowOneKeyLogin;
        }

        public boolean isShowPrivacy() {
            return isShowPrivacy;
        }

        public boolean isShowUserProtocol() {
            return isShowUserProtocol;
        }

        @Override
        public String toString() {
            return "SwitchInfo{" +
                    "isShowOneKeyLogin=" + isShowOneKeyLogin +
                    ", isShowPrivacy=" + isShowPrivacy +
                    ", isShowUserProtocol=" + isShowUserProtocol +
                    ", oneKeyAppId='" + oneKeyAppId + '\'' +
                    '}';
        }
    }

    /**
     * The one section whose boolean starts true, so reporting through the SDK stays on unless it
     * is explicitly set to false.
     */
    public static class SDKStatisticsInfo {
        private boolean whetherUseSdkReport = true;
        private String yybId = "";
        private String yybSecret = "";
        /**
         * This and the three deduction fields start at 0 and are only stored and returned here.
         */
        private int yybDiscount;
        private int activeReportDeduction;
        private int registerReportDeduction;
        private int payReportDeduction;

        public void setWhetherUseSdkReport(boolean whetherUseSdkReport) {
            this.whetherUseSdkReport = whetherUseSdkReport;
        }

        public void setYybId(String yybId) {
            this.yybId = yybId;
        }

        public void setYybSecret(String yybSecret) {
            this.yybSecret = yybSecret;
        }

        public void setYybDiscount(int yybDiscount) {
            this.yybDiscount = yybDiscount;
        }

        public void setActiveReportDeduction(int activeReportDeduction) {
            this.activeReportDeduction = activeReportDeduction;
        }

        public void setRegisterReportDeduction(int registerReportDeduction) {
            this.registerReportDeduction = registerReportDeduction;
        }

        public void setPayReportDeduction(int payReportDeduction) {
            this.payReportDeduction = payReportDeduction;
        }

        public int getActiveReportDeduction() {
            return activeReportDeduction;
        }

        public int getPayReportDeduction() {
            return payReportDeduction;
        }

        public int getRegisterReportDeduction() {
            return registerReportDeduction;
        }

        public int getYybDiscount() {
            return yybDiscount;
        }

        public String getYybId() {
            return yybId;
        }

        public String getYybSecret() {
            return yybSecret;
        }

        /**
         * It has no toString, so logging this section prints only the default Object text.
         */
        public boolean whetherUseSdkReport() {
            return whetherUseSdkReport;
        }
    }
}
