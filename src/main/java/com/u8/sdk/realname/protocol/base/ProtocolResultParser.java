/*
 * Turns the server's JSON replies for the real-name and online endpoints into RealNameInfo and
 * OnlineInfo. Each parser uses the reply only when its top-level state is 1 and reads the nested
 * data object. Any other state, malformed JSON or a missing required field returns null, and
 * callers treat that as a failed request.
 */
package com.u8.sdk.realname.protocol.base;

import com.u8.sdk.log.Log;
import com.u8.sdk.realname.data.OnlineInfo;
import com.u8.sdk.realname.data.RealNameInfo;

import org.json.JSONObject;

public class ProtocolResultParser {
    public static RealNameInfo parseRealNameResult(String queryResult) {
        try {
            // String.valueOf lets a null reply be logged; the regex turns any 17 digits followed
            // by a digit, X or x into asterisks before logging.
            Log.d("U8SDK_UniRealName", "http realname result:" + String.valueOf(queryResult).replaceAll("\\d{17}[\\dXx]", "******"));
            JSONObject jsonResult = new JSONObject(queryResult);
            // A missing state counts as 0, so the reply is rejected.
            int state = jsonResult.optInt("state", 0);
            if (state == 1) {
                JSONObject json = jsonResult.getJSONObject("data");

                RealNameInfo info = new RealNameInfo();

                // userID is required: getInt throws if it is absent and the catch returns null,
                // while the later fields fall back to 0 or an empty string.
                info.setUserID(json.getInt("userID"));

                info.setRealNameState(json.optInt("realNameState", 0));
                info.setRealName(json.optString("realName"));
                info.setIdCard(json.optString("idCard"));
                info.setPi(json.optString("pi"));

                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static OnlineInfo parseOnlineResult(String queryResult) {
        try {
            Log.d("U8SDK_UniRealName", "http online option result:" + queryResult);
            JSONObject jsonResult = new JSONObject(queryResult);
            int state = jsonResult.optInt("state", 0);
            if (state == 1) {
                JSONObject json = jsonResult.getJSONObject("data");

                OnlineInfo info = new OnlineInfo();
                // userID, sessionID and currTimeStamp are required and end the parse if missing;
                // the other numbers default to 0.
                info.setUserID(json.getInt("userID"));
                info.setSessionID(json.getString("sessionID"));

                info.setDayTotalTime(json.optInt("dayTotalTime", 0));
                info.setDayTotalPay(json.optInt("dayTotalPay", 0));
                info.setMonthTotalPay(json.optInt("monthTotalPay", 0));
                info.setCurrTimeStamp(json.getLong("currTimeStamp"));
                info.setIsNight(json.optInt("isNight", 0));

                info.setLimitLeftTimeSecs(json.optInt("limitLeftTimeSecs", 0));
                info.setIsHoliday(json.optInt("isHoliday", 0));

                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
