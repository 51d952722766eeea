/*
 * Describes one real-time request: an int action, the class that results map into, the HTTP method
 * (GET unless the three-argument constructor sets it) and an ActionClass that builds the URL and
 * names the action. SalesItemsType extends ActionClass: it appends the store key to a base URL,
 * then optional search and max query parameters.
 */
package com.norsarel.hsr.pulse.realtime;

import com.norsarel.pcr.pulse.utils.PulseLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RealTimeRequestHelper {

    public enum HttpMethod {
        POST, GET
    }

    public int ActionType;
    public Class<?> ResultClass;
    public ActionClass ActionParameters;
    public HttpMethod Method = HttpMethod.GET;

    public RealTimeRequestHelper(int action) {
        this.ActionType = action;
    }

    public RealTimeRequestHelper(Class<?> resultClass) {
        this.ResultClass = resultClass;
    }

    public RealTimeRequestHelper(int action, Class<?> resultClass, HttpMethod method) {
        this.ActionType = action;
        this.ResultClass = resultClass;
        this.Method = method;
    }

    public RealTimeRequestHelper(int action, Class<?> resultClass) {
        this.ActionType = action;
        this.ResultClass = resultClass;
    }

    public RealTimeRequestHelper() {

    }

    /**
     * ActionParameters must be set first; with it null this throws NullPointerException.
     */
    public String getActionType() {
        return ActionParameters.getActionType();
    }

    /**
     * Inner, not static, so instances need an enclosing helper, as in helper.new
     * SalesItemsType(url, 20).
     */
    public abstract class ActionClass {

        public String StoreKey;
        public String endTime;
        public String DOB;
        public String startTime;
        public int itemType;
        public Integer itemGroupID;
        public Integer reportingPeriodID;
        public Integer storeKeyInt;
        public String RequestUrl;

        public abstract StringBuilder getUrl(String... param);

        abstract String getActionType();
    }

    public class SalesItemsType extends ActionClass {

        private final String TAG = SalesItemsType.class.getName();
        public String SearchQuery;
        public int MaxItems;

        public SalesItemsType(String url, int maxItems) {
            super();
            RequestUrl = url;
            MaxItems = maxItems;
            SearchQuery = null;
        }

        @Override
        public StringBuilder getUrl(String... param) {
            StringBuilder sb = new StringBuilder(this.RequestUrl);
            sb.append(this.StoreKey);

            // "?" precedes the first parameter and "&" any later one; base + "S1" with query "a b"
            // and max 20 gives base + "S1?search=a+b&max=20".
            String addString = "?";
            if (SearchQuery != null) {
                try {
                    sb.append(addString).append("search=");
                    sb.append(URLEncoder.encode(SearchQuery, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    PulseLog.getInstance().e(TAG, "Error encoding", e);
                }
                addString = "&";
            }

            // A negative MaxItems leaves out the max parameter, while 0 is still sent.
            if (MaxItems >= 0) {
                sb.append(addString).append("max=");
                sb.append(MaxItems);
            }
            return sb;
        }

        @Override
        String getActionType() {
            return "Realtime - Sales News_Items";
        }

    }

}
