/*
 * A read-only FlatBuffers accessor for a server answer. getRootAsResponse locates the table in a
 * received buffer, and each getter then looks up its field through the vtable.
 */
package protocol;

import com.google.flatbuffers.Constants;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The server's answer in a frame's data: a code, a message, the result JSON and the server's time
 * (milliseconds). Written by hand in the form flatc 23.5.26 gives this table of the speech protocol
 * (only what the engine reads):
 * <pre>
 * namespace protocol;
 * table Response { code:string; message:string; data:string; time:long; }
 * </pre>
 */
@SuppressWarnings("unused")
public final class Response extends Table {
  public static void ValidateVersion() { Constants.FLATBUFFERS_23_5_26(); }
  public static Response getRootAsResponse(ByteBuffer _bb) { return getRootAsResponse(_bb, new Response()); }
  /**
   * The same root lookup as Frame: little-endian order, then the root offset added to the buffer's
   * position.
   */
  public static Response getRootAsResponse(ByteBuffer _bb, Response obj) { _bb.order(ByteOrder.LITTLE_ENDIAN); return (obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)); }
  public void __init(int _i, ByteBuffer _bb) { __reset(_i, _bb); }
  public Response __assign(int _i, ByteBuffer _bb) { __init(_i, _bb); return this; }

  /**
   * Slots 0 to 3 sit at vtable entries 4, 6, 8 and 10. __offset gives 0 for an absent field, so a
   * string getter then returns null.
   */
  public String code() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public String message() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Each call decodes a new String from the buffer, so keep the result instead of calling the
   * getter again.
   */
  public String data() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * An absent time reads as 0, which cannot be told apart from a time that was sent as 0.
   */
  public long time() { int o = __offset(10); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
}
