package com.drateno.advert.unity;

/**
 * Where the Unity bridge sends its results.
 */
public interface UnityYodo1MessageListener {

    /**
     * gameObject and callbackName pick the Unity receiver; sendMsg is the result text.
     */
    void unitySendMessage(String gameObject, String callbackName, String sendMsg);
}
