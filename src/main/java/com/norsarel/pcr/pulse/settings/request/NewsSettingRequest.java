/*
 * Issues the two REST calls for news settings through PulseRequestManager: one reads the full
 * settings info, and the other writes a single setting. Both methods return nothing, so results
 * and failures reach the caller only through the Volley listeners passed in.
 */
package com.norsarel.pcr.pulse.settings.request;

import android.content.Context;

import com.android.volley.Response;
import com.norsarel.pcr.pulse.settings.model.NewsSetting;
import com.norsarel.pcr.pulse.settings.model.UserNewsSettingInfo;
import com.norsarel.pulse.web.PulseRequestManager;
import com.norsarel.pulse.web.PulseRestRequest;

public class NewsSettingRequest {

    public static void getNewsSettings(Context context, Response.Listener<UserNewsSettingInfo> listener,
                                       Response.ErrorListener errorListener) {
        // Reading uses the V2 path, unlike the write below; the GET passes null as its body
        // argument and parses the reply as UserNewsSettingInfo.
        String path = "Core/api/User/NewsSettingV2";
        PulseRestRequest<UserNewsSettingInfo> request =
                PulseRestRequest.get(UserNewsSettingInfo.class, null, path,
                        listener, errorListener);
        PulseRequestManager.getInstance(context).executeRequest(request);
    }

    public static void putNewsSetting(Context context, NewsSetting newsSetting, Response.Listener<NewsSetting> listener,
                                          Response.ErrorListener errorListener) {
        String path = "Core/api/User/NewsSetting";
        PulseRestRequest<NewsSetting> request =
                PulseRestRequest.put(NewsSetting.class, newsSetting, path, listener, errorListener);
        PulseRequestManager.getInstance(context).executeRequest(request);
    }
}
