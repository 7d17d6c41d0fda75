/*
 * Serializes a request object to JSON text through GsonKit, then to bytes in the platform default
 * charset.
 */
package belveto.event.api;

import com.syrarel.acommon.gson.GsonKit;

public class RequestDto {
    public byte[] toBytes() {
        return GsonKit.toJson(this).getBytes();
    }
}
