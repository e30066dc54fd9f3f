/*
 * Client-side Binder proxy for account operations, built as Parcel transactions on a remote
 * binder. Each method obtains a request and a reply parcel, writes the descriptor and then its
 * arguments in order, and sends them with a fixed transaction code. It then rethrows any exception
 * the remote side wrote, decodes the result, and recycles both parcels in a finally block. Queries
 * block (flag 0) and read a reply, while commands use FLAG_ONEWAY and return nothing. Object
 * results arrive as JSON strings parsed by Bean.fromJSON, and the only shared state is the base
 * proxy.
 */
package app.download;

class AccountManagerProxy implements DownloadCallback {

    /**
     * Wraps the binder together with the interface name given in the constructor; every method
     * calls writeDescriptor on it before writing any argument and sends through its transact.
     */
    private final com.velvito.android.aidl.BaseProxy proxy;
    /**
     * The interface name is fixed here, so every request from this instance carries the same
     * descriptor.
     */
    AccountManagerProxy(android.os.IBinder binder) {
        this.proxy = new com.velvito.android.aidl.BaseProxy(binder, "com.velvito.android.account.ACCOUNT_MANAGER");
    }

    /**
     * Blocking query with transaction code 1 that sends only the descriptor, then reads one string
     * from the reply and parses it as UserData JSON. readException must come before readString
     * because the reply starts with the exception header; if the remote side threw, that call
     * rethrows it and the finally block still recycles both parcels.
     */
    @Override
    public com.velvito.android.account.bean.UserData getCurrentUserData() throws android.os.RemoteException {
        final android.os.Parcel _data = android.os.Parcel.obtain();
        final android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velvito.android.account.bean.UserData _result;
        try {
            this.proxy.writeDescriptor(_data);
            this.proxy.transact(1, _data, _reply, 0);
            _reply.readException();
            _result = com.velvito.android.bean.Bean.fromJSON(_reply.readString(), com.velvito.android.account.bean.UserData.class);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Same shape as getCurrentUserData, but with code 2 and the JSON parsed as BaseUserData;
     * getBaseUserData uses code 16 for the same result type, so the two reach different remote
     * handlers.
     */
    @Override
    public com.velvito.android.account.bean.BaseUserData getLocalBaseUserData() throws android.os.RemoteException {
        final android.os.Parcel _data = android.os.Parcel.obtain();
        final android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velvito.android.account.bean.BaseUserData _result;
        try {
            this.proxy.writeDescriptor(_data);
            this.proxy.transact(2, _data, _reply, 0);
            _reply.readException();
            _result = com.velvito.android.bean.Bean.fromJSON(_reply.readString(), com.velvito.android.account.bean.BaseUserData.class);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * One-way call with code 3: FLAG_ONEWAY makes transact return without waiting, so the reply
     * parcel stays empty, readException finds no error to throw, and a failure on the remote side
     * never reaches this caller.
     */
    @Override
    public void refreshUser() throws android.os.RemoteException {
        final android.os.Parcel _data = android.os.Parcel.obtain();
        final android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            this.proxy.writeDescriptor(_data);
            this.proxy.transact(3, _data, _reply, android.os.IBinder.FLAG_ONEWAY);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * One-way command with code 4 and no arguments; like refreshUser, it cannot report whether the
     * remote side finished.
     */
    @Override
    public void logout() throws android.os.RemoteException {
        final android.os.Parcel _data = android.os.Parcel.obtain();
        final android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            this.proxy.writeDescriptor(_data);
            this.proxy.transact(4, _data, _reply, android.os.IBinder.FLAG_ONEWAY);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Blocking query with code 9 whose reply carries a single int; LoginState.fromValue maps it
     * back, so both sides must agree on the same int values.
     */
    @Override
    public com.velvito.android.account.LoginState getLoginState() throws android.os.RemoteException {
        final android.os.Parcel _data = android.os.Parcel.obtain();
        final android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velvito.android.account.LoginState _result;
        try {
            this.proxy.writeDescriptor(_data);
            this.proxy.transact(9, _data, _reply, 0);
            _reply.readException();
            _result = com.velvito.android.account.LoginState.fromValue(_reply.readInt());
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * One-way command with code 5; the codes do not follow declaration order (getLoginState uses
     * 9), so each method's number has to stay as it is to reach its matching remote handler.
     */
    @Override
    public void login() throws android.os.RemoteException {
        final android.os.Parcel _data = android.os.Parcel.obtain();
        final android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            this.proxy.writeDescriptor(_data);
            this.proxy.transact(5, _data, _reply, android.os.IBinder.FLAG_ONEWAY);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * One-way command with code 6, distinct from refreshUser's code 3.
     */
    @Override
    public void refresh() throws android.os.RemoteException {
        final android.os.Parcel _data = android.os.Parcel.obtain();
        final android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            this.proxy.writeDescriptor(_data);
            this.proxy.transact(6, _data, _reply, android.os.IBinder.FLAG_ONEWAY);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * Blocking query with code 15 that decodes the same UserData JSON reply format as
     * getCurrentUserData's code 1.
     */
    @Override
    public com.velvito.android.account.bean.UserData getUserData() throws android.os.RemoteException {
        final android.os.Parcel _data = android.os.Parcel.obtain();
        final android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velvito.android.account.bean.UserData _result;
        try {
            this.proxy.writeDescriptor(_data);
            this.proxy.transact(15, _data, _reply, 0);
            _reply.readException();
            _result = com.velvito.android.bean.Bean.fromJSON(_reply.readString(), com.velvito.android.account.bean.UserData.class);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Blocking query with code 16 that returns BaseUserData parsed from the reply string.
     */
    @Override
    public com.velvito.android.account.bean.BaseUserData getBaseUserData() throws android.os.RemoteException {
        final android.os.Parcel _data = android.os.Parcel.obtain();
        final android.os.Parcel _reply = android.os.Parcel.obtain();
        com.velvito.android.account.bean.BaseUserData _result;
        try {
            this.proxy.writeDescriptor(_data);
            this.proxy.transact(16, _data, _reply, 0);
            _reply.readException();
            _result = com.velvito.android.bean.Bean.fromJSON(_reply.readString(), com.velvito.android.account.bean.BaseUserData.class);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Blocking call with code 8 that writes app and then ex after the descriptor; the remote side
     * reads them by position, so swapping the two writes would swap their meaning. The reply is a
     * plain string returned without parsing.
     */
    @Override
    public String requestToken(String app, String ex) throws android.os.RemoteException {
        final android.os.Parcel _data = android.os.Parcel.obtain();
        final android.os.Parcel _reply = android.os.Parcel.obtain();
        String _result;
        try {
            this.proxy.writeDescriptor(_data);
            _data.writeString(app);
            _data.writeString(ex);

            this.proxy.transact(8, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * Blocking query with code 10 whose reply is a single long.
     */
    @Override
    public long getServerTime() throws android.os.RemoteException {
        final android.os.Parcel _data = android.os.Parcel.obtain();
        final android.os.Parcel _reply = android.os.Parcel.obtain();
        long _result;
        try {
            this.proxy.writeDescriptor(_data);
            this.proxy.transact(10, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    /**
     * One-way call with code 7 that sends the listener as a binder reference rather than as a
     * value, so the remote side receives an object it can call.
     */
    @Override
    public void addListener(UserAccountListener msg) throws android.os.RemoteException {
        final android.os.Parcel _data = android.os.Parcel.obtain();
        final android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            this.proxy.writeDescriptor(_data);
            // A null message is sent as a null binder. A non-null message must be an
            // AccountListenerStub, or the cast throws ClassCastException.
            if(msg == null) {
                _data.writeStrongBinder(null);
            } else {
                _data.writeStrongBinder(((AccountListenerStub) msg).asBinder());
            }
            this.proxy.transact(7, _data, _reply, android.os.IBinder.FLAG_ONEWAY);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * One-way command with code 11 that carries the id as one long.
     */
    @Override
    public void setUserId(long userId) throws android.os.RemoteException {
        final android.os.Parcel _data = android.os.Parcel.obtain();
        final android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            this.proxy.writeDescriptor(_data);
            _data.writeLong(userId);
            this.proxy.transact(11, _data, _reply, android.os.IBinder.FLAG_ONEWAY);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * One-way command with code 12 that carries the token string; nothing in the reply confirms
     * the remote side received it.
     */
    @Override
    public void setToken(String token) throws android.os.RemoteException {
        final android.os.Parcel _data = android.os.Parcel.obtain();
        final android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            this.proxy.writeDescriptor(_data);
            _data.writeString(token);
            this.proxy.transact(12, _data, _reply, android.os.IBinder.FLAG_ONEWAY);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * One-way command with code 13 that carries one string.
     */
    @Override
    public void setNickName(String nickname) throws android.os.RemoteException {
        final android.os.Parcel _data = android.os.Parcel.obtain();
        final android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            this.proxy.writeDescriptor(_data);
            _data.writeString(nickname);
            this.proxy.transact(13, _data, _reply, android.os.IBinder.FLAG_ONEWAY);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * One-way command with code 14 that carries one int.
     */
    @Override
    public void setLoginType(int type) throws android.os.RemoteException {
        final android.os.Parcel _data = android.os.Parcel.obtain();
        final android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            this.proxy.writeDescriptor(_data);
            _data.writeInt(type);
            this.proxy.transact(14, _data, _reply, android.os.IBinder.FLAG_ONEWAY);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * One-way command with code 18 that writes an int and then a long; the remote side has to read
     * them in the same order and at the same widths.
     */
    @Override
    public void setCounter(int counter_, long size) throws android.os.RemoteException {
        final android.os.Parcel _data = android.os.Parcel.obtain();
        final android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            this.proxy.writeDescriptor(_data);
            _data.writeInt(counter_);
            _data.writeLong(size);
            this.proxy.transact(18, _data, _reply, android.os.IBinder.FLAG_ONEWAY);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /**
     * One-way command with code 17 and no arguments.
     */
    @Override
    public void clearCache() throws android.os.RemoteException {
        final android.os.Parcel _data = android.os.Parcel.obtain();
        final android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            this.proxy.writeDescriptor(_data);
            this.proxy.transact(17, _data, _reply, android.os.IBinder.FLAG_ONEWAY);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
