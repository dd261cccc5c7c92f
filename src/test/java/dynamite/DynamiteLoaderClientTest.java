/*
 * Checks the two loader clients by handing each a local Binder whose onTransact decodes the parcel
 * as the clients should write it. The expected order is interface token, a binder, a string, an
 * int, then a long or a binder. Because a local Binder's transact runs onTransact in the same
 * process, the test sees the exact values, the transaction code and how the reply is handled. A
 * reply carries either no exception and the loader's own answer binder, which the returned wrapper
 * must hold, or an exception that the client must rethrow.
 */
package dynamite;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.android.gms.dynamic.IObjectWrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DynamiteLoaderClientTest {

    /** A local loader: checks the interface token, records the code and arguments, replies. */
    private static class Loader extends Binder {
        /**
         * enforceInterface throws a SecurityException when the client's token differs from this
         * descriptor.
         */
        final String descriptor;
        final IBinder answer = new Binder();
        /**
         * Holds the arguments in the order they were read, so one list comparison checks both
         * order and values.
         */
        final List<Object> received = new ArrayList<>();
        int code;
        RuntimeException failure;

        Loader(String descriptor) {
            this.descriptor = descriptor;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(descriptor);
            this.code = code;
            received.add(data.readStrongBinder());
            received.add(data.readString());
            received.add(data.readInt());
            // Code 7 carries a long as its last argument; the other codes carry a binder.
            received.add(code == 7 ? (Object) data.readLong() : data.readStrongBinder());
            // No bytes may be left unread, so any extra argument fails the test.
            assertEquals(0, data.dataAvail());
            if (failure != null) {
                // The client rethrows this exception with its message, as the third test checks.
                reply.writeException(failure);
            } else {
                reply.writeNoException();
                reply.writeStrongBinder(answer);
            }
            // Returning true marks the transaction as handled, so the client reads the reply.
            return true;
        }
    }

    private static IObjectWrapper wrap(final IBinder binder) {
        return new IObjectWrapper() {
            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }

    @Test
    public void eachClientSendsTokenCodeAndArgumentsAndReturnsTheRepliedWrapper() throws Exception {
        IBinder context = new Binder();
        IBinder fallback = new Binder();

        Loader loader = new Loader("com.google.android.gms.dynamite.IDynamiteLoader");
        // The boolean true arrives as the int 1, and the wrapper's binder arrives in place of the
        // wrapper.
        IObjectWrapper module = new DynamiteLoaderClient(loader).createModuleWithFlag(wrap(context), "fonts", true, 12L);
        assertEquals(7, loader.code);
        assertEquals(Arrays.<Object>asList(context, "fonts", 1, 12L), loader.received);
        assertSame(loader.answer, module.asBinder());

        Loader loaderV2 = new Loader("com.google.android.gms.dynamite.IDynamiteLoaderV2");
        // A null wrapper arrives as a null binder.
        IObjectWrapper moduleV2 = new DynamiteLoaderV2Client(loaderV2).createModuleContextV2(null, "maps", 5, wrap(fallback));
        assertEquals(3, loaderV2.code);
        assertEquals(Arrays.<Object>asList(null, "maps", 5, fallback), loaderV2.received);
        assertSame(loaderV2.answer, moduleV2.asBinder());
    }

    @Test
    public void aReplyWithoutBinderGivesNull() throws Exception {
        // This override skips all reading of the request and replies with a null binder.
        Loader loader = new Loader("com.google.android.gms.dynamite.IDynamiteLoader") {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeStrongBinder(null);
                return true;
            }
        };
        assertNull(new DynamiteLoaderClient(loader).getModuleVersion(null, "fonts", 1));
    }

    @Test
    public void aRemoteExceptionInTheReplyIsThrown() throws Exception {
        Loader loader = new Loader("com.google.android.gms.dynamite.IDynamiteLoader");
        loader.failure = new IllegalStateException("module not found");
        try {
            new DynamiteLoaderClient(loader).createModuleContext(null, "fonts", 3);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("module not found", e.getMessage());
        }
        // The code is stored before the reply is written, so it is recorded even when the call
        // fails.
        assertEquals(4, loader.code);
    }
}
