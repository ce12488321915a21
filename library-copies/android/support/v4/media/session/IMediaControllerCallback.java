/*
 * Binder IPC contract for media controller callbacks: the interface declares six notifications,
 * the nested stub receives them and the nested proxy sends them. A caller holding an IBinder goes
 * through U. U returns the local object when the binder is in the same process, and otherwise
 * wraps the binder in the proxy. The proxy writes the interface token, then a 1/0 presence flag
 * before each nullable argument, then the argument, and transacts with a fixed code. The stub's
 * onTransact checks the token, reads the same layout in the same order and calls the matching
 * method, so proxy codes and stub cases must stay paired: L 7, r 4, h 5, P 6, p 2, C 8.
 */
package android.support.v4.media.session;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import java.util.List;

public interface IMediaControllerCallback extends IInterface {

    /**
     * Sent as code 7 with an optional Bundle; a null bundle is delivered as null on the receiving
     * side.
     */
    void L(Bundle extras) throws RemoteException;

    /**
     * Code 4; null metadata is sent as a 0 flag alone and delivered as null.
     */
    void r(MediaMetadataCompat metadata) throws RemoteException;

    /**
     * Code 5; the list is written with writeTypedList and rebuilt with createTypedArrayList, so
     * element order is kept.
     */
    void h(List<MediaSessionCompat.QueueItem> queue) throws RemoteException;

    /**
     * Code 6; the text travels in TextUtils' CharSequence parcel format rather than as a plain
     * string.
     */
    void P(CharSequence title) throws RemoteException;

    /**
     * Code 2; nothing is sent beyond the interface token.
     */
    void p() throws RemoteException;

    /**
     * Code 8; optional volume info, preceded by the same 1/0 presence flag.
     */
    void C(ParcelableVolumeInfo info) throws RemoteException;

    /**
     * Receiving side: a Binder that registers itself under the descriptor and turns incoming
     * transaction codes into calls on the abstract methods, which subclasses implement.
     */
    abstract class a_3 extends Binder implements IMediaControllerCallback {
        public static final int c = 0;

        /**
         * attachInterface makes queryLocalInterface on this binder return this object, which is
         * how U skips the proxy for callers in the same process.
         */
        public a_3() {
            this.attachInterface(this, "android.support.v4.media.session.IMediaControllerCallback");
        }

        /**
         * Returns null for a null binder, so callers must check the result before calling its
         * methods.
         */
        public static IMediaControllerCallback U(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("android.support.v4.media.session.IMediaControllerCallback");
                // The instanceof test guards against a local object that is registered under the
                // same descriptor but does not implement this interface; in that case, or across
                // processes, calls go through a new proxy.
                return (local != null) && (local instanceof IMediaControllerCallback) ? (IMediaControllerCallback) local : new a_4(binder);
            }
        }

        /**
         * The stub is its own binder, so asBinder hands out this object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns true for every code from 1 to 13 and for the descriptor query. A reply is
         * written only for the descriptor query, because the proxy sends one-way calls with no
         * reply parcel.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Nullable arguments start as null and are set only when the sender's presence flag is
            // non-zero, so a 0 flag delivers null to the method.
            ParcelableVolumeInfo info = null;
            Bundle extras = null;
            CharSequence title = null;
            MediaMetadataCompat metadata = null;
            boolean handled = false;
            switch (code) {
                // Answers a query for this binder's interface descriptor by writing the descriptor
                // string into the reply.
                case 1598968902: {
                    reply.writeString("android.support.v4.media.session.IMediaControllerCallback");
                    handled = true;
                    break;
                }
                case 1: {
                    // enforceInterface reads the token written by writeInterfaceToken and rejects
                    // a parcel that names another interface; every handled case does this before
                    // reading any argument.
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                    data.readString();
                    if (data.readInt() != 0) {
                        Bundle eventExtras = Bundle.CREATOR.createFromParcel(data);
                    }

                    MediaControllerCompat.a_2 callback = ((MediaControllerCompat.a_2.b_2) this).d.get();
                    handled = true;
                    break;
                }
                case 2: {
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                    this.p();
                    handled = true;
                    break;
                }
                case 3: {
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                    if (data.readInt() != 0) {
                        PlaybackStateCompat state = PlaybackStateCompat.CREATOR.createFromParcel(data);
                    }

                    MediaControllerCompat.a_2 callback = ((MediaControllerCompat.a_2.b_2) this).d.get();
                    handled = true;
                    break;
                }
                case 4: {
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                    if (data.readInt() != 0) {
                        // The flag must be read before the object, matching the proxy's order of
                        // writeInt(1) and then writeToParcel.
                        metadata = MediaMetadataCompat.CREATOR.createFromParcel(data);
                    }

                    this.r(metadata);
                    handled = true;
                    break;
                }
                case 5: {
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                    // A null list written by writeTypedList comes back as null, not as an empty
                    // list.
                    this.h(data.createTypedArrayList(MediaSessionCompat.QueueItem.CREATOR));
                    handled = true;
                    break;
                }
                case 6: {
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                    if (data.readInt() != 0) {
                        // Example: the proxy's P(null) writes flag 0, so this read is skipped and
                        // P receives null.
                        title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data);
                    }

                    this.P(title);
                    handled = true;
                    break;
                }
                case 7: {
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                    if (data.readInt() != 0) {
                        extras = Bundle.CREATOR.createFromParcel(data);
                    }

                    this.L(extras);
                    handled = true;
                    break;
                }
                case 8: {
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                    if (data.readInt() != 0) {
                        info = ParcelableVolumeInfo.CREATOR.createFromParcel(data);
                    }

                    this.C(info);
                    handled = true;
                    break;
                }
                case 9: {
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                    data.readInt();
                    MediaControllerCompat.a_2 callback = ((MediaControllerCompat.a_2.b_2) this).d.get();
                    handled = true;
                    break;
                }
                case 10: {
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                    data.readInt();
                    handled = true;
                    break;
                }
                case 11: {
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                    data.readInt();
                    MediaControllerCompat.a_2 callback = ((MediaControllerCompat.a_2.b_2) this).d.get();
                    handled = true;
                    break;
                }
                case 12: {
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                    data.readInt();
                    MediaControllerCompat.a_2 callback = ((MediaControllerCompat.a_2.b_2) this).d.get();
                    handled = true;
                    break;
                }
                case 13: {
                    data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                    MediaControllerCompat.a_2 callback = ((MediaControllerCompat.a_2.b_2) this).d.get();
                    handled = true;
                    break;
                }
                default:
                    // Unknown codes go to Binder.onTransact, and its result becomes the return
                    // value.
                    handled = super.onTransact(code, data, reply, flags);
            }

            return handled;
        }

        /**
         * Sending side, used for remote binders: each method marshals its arguments and transacts
         * on the held binder without waiting for a reply.
         */
        public static class a_4 implements IMediaControllerCallback {
            /**
             * The remote binder; asBinder returns it so the proxy can be passed back through IPC.
             */
            public IBinder c;

            public a_4(IBinder c) {
                this.c = c;
            }

            @Override
            public IBinder asBinder() {
                return this.c;
            }

            @Override
            public void L(Bundle extras) throws RemoteException {
                // Parcels come from a pool, and the finally block returns this one even when
                // transact throws.
                Parcel parcel = Parcel.obtain();

                try {
                    // Must be written first, because the stub's enforceInterface checks it before
                    // reading anything else.
                    parcel.writeInterfaceToken("android.support.v4.media.session.IMediaControllerCallback");
                    // Presence flag: 1 followed by the bundle, or 0 alone for null.
                    if (extras != null) {
                        parcel.writeInt(1);
                        extras.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    // Flag 1 is IBinder.FLAG_ONEWAY, so the call returns without a reply and the
                    // reply parcel can be null.
                    if (!this.c.transact(7, parcel, null, 1)) {
                        int fallback = a_3.c;
                    }
                } finally {
                    parcel.recycle();
                }

            }

            @Override
            public void r(MediaMetadataCompat metadata) throws RemoteException {
                Parcel parcel = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("android.support.v4.media.session.IMediaControllerCallback");
                    if (metadata != null) {
                        parcel.writeInt(1);
                        metadata.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    if (!this.c.transact(4, parcel, null, 1)) {
                        int fallback = a_3.c;
                    }
                } finally {
                    parcel.recycle();
                }

            }

            @Override
            public void h(List<MediaSessionCompat.QueueItem> queue) throws RemoteException {
                Parcel parcel = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("android.support.v4.media.session.IMediaControllerCallback");
                    // writeTypedList writes the size and then each element, and it accepts a null
                    // list.
                    parcel.writeTypedList(queue);
                    if (!this.c.transact(5, parcel, null, 1)) {
                        int fallback = a_3.c;
                    }
                } finally {
                    parcel.recycle();
                }

            }

            @Override
            public void P(CharSequence title) throws RemoteException {
                int fallback = 0;
                Parcel parcel = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("android.support.v4.media.session.IMediaControllerCallback");
                    if (title != null) {
                        parcel.writeInt(1);
                        // TextUtils.writeToParcel is used instead of writeString so the receiver
                        // can rebuild the text with TextUtils.CHAR_SEQUENCE_CREATOR.
                        TextUtils.writeToParcel(title, parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    boolean sent = this.c.transact(6, parcel, null, 1);
                    if (!sent) {
                        fallback = a_3.c;
                    }
                } finally {
                    parcel.recycle();
                }

            }

            @Override
            public void p() throws RemoteException {
                Parcel parcel = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("android.support.v4.media.session.IMediaControllerCallback");
                    // Only the token is sent; the stub's case 2 calls p without reading anything
                    // more.
                    if (!this.c.transact(2, parcel, null, 1)) {
                        int fallback = a_3.c;
                    }
                } finally {
                    parcel.recycle();
                }

            }

            @Override
            public void C(ParcelableVolumeInfo info) throws RemoteException {
                int fallback = 0;
                Parcel parcel = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("android.support.v4.media.session.IMediaControllerCallback");
                    if (info != null) {
                        parcel.writeInt(1);
                        info.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }

                    // Sent one-way with code 8 and read back by the stub's case 8.
                    boolean sent = this.c.transact(8, parcel, null, 1);
                    if (!sent) {
                        fallback = a_3.c;
                    }
                } finally {
                    parcel.recycle();
                }

            }
        }
    }
}
