/*
 * Forwards game action reports from a script layer to U8Action. Each public method takes its data
 * as a JSON string, flattens it into SDKParams with stringToParams, and passes it to the matching
 * method on the U8Action singleton. customEvent is the only method that takes a separate argument,
 * the event name, alongside its parameters.
 */
package com.u8.sdk;

import com.u8.sdk.plugin.U8Action;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActionWrapper {
    private final String TAG = "GameActionWrapper";

    public static GameActionWrapper instance = null;
    public static GameActionWrapper getInstance(){
        if(instance == null){
            instance = new GameActionWrapper();
        }
        return instance;
    }
    /**
     * Copies each top-level key whose value is a String, Integer, Boolean, Double or Long. Nested
     * objects, arrays and JSON null are silently dropped. For example,
     * {"level":5,"name":"a","vip":true,"items":[1]} yields level=5 (int), name="a" and vip=true,
     * with no items. Malformed JSON makes the constructor throw before any key is copied, so the
     * caller gets empty params.
     */
    private SDKParams stringToParams(String s){
        SDKParams params = new SDKParams();
        try {
            JSONObject data = new JSONObject(s);
            Iterator<String> iterator = data.keys();
            while(iterator.hasNext()) {
                String key = iterator.next();
                Object obj = data.get(key);
                if(obj instanceof String){
                    params.put(key, (String)obj);
                }
                if(obj instanceof Integer){
                    params.put(key, (int)obj);
                }
                if(obj instanceof Boolean){
                    params.put(key, (boolean)obj);
                }
                if(obj instanceof Double){
                    params.put(key, (double)obj);
                }
                if(obj instanceof Long){
                    params.put(key, (long)obj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return params;
        }
        return params;
    }
    public void init(){
        U8Action.getInstance().init();
    }
    public void createRole(String params) {
        U8Action.getInstance().createRole(stringToParams(params));
    }
    public void register(String params) {
        U8Action.getInstance().register(stringToParams(params));
    }
    public void levelUp(String params) {
        U8Action.getInstance().levelUp(stringToParams(params));
    }
    public void purchase(String params) {
        U8Action.getInstance().purchase(stringToParams(params));
    }
    public void buy(String params) {
        U8Action.getInstance().buy(stringToParams(params));
    }
    /**
     * The event name is passed on as given and is not read from the JSON.
     */
    public void customEvent(String name, String params) {
        U8Action.getInstance().customEvent(name, stringToParams(params));
    }
    public void task(String params) {
        U8Action.getInstance().task(stringToParams(params));
    }
}
