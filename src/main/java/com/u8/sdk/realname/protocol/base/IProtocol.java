/*
 * A single request started by execute; U8ServerProtocol's execute returns at once and answers
 * later.
 */
package com.u8.sdk.realname.protocol.base;

public interface IProtocol {

    void execute();
}
