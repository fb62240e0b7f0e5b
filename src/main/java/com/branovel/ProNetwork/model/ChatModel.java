package com.branovel.ProNetwork.model;

/**
 * A chat entry of MainChatModel's list; the app's chat screens use MessagerBoxModel.
 */
public class ChatModel {
}
