/*
 * Bound-service callback for VideoPlayer4AliActivity. On connect it wraps the binder in
 * serviceMessenger and sends a message with what 12 whose replyTo is the activity's
 * clientMessenger, so the service can answer. It then sets serviceBound. On disconnect it clears
 * both fields.
 */
package com.allavel.videoplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

final class MessengerServiceConnection implements ServiceConnection {
    final VideoPlayer4AliActivity activity;
    
    MessengerServiceConnection(final VideoPlayer4AliActivity activity){
        this.activity = activity;
    }
    
    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        Log.d(activity.logTag2, "onServiceConnected is called.");
        activity.serviceMessenger = new Messenger(service);
        try {
            final Message message = Message.obtain(null, 12);
            // Without replyTo the service would have no Messenger to send its replies to.
            message.replyTo = activity.clientMessenger;
            activity.serviceMessenger.send(message);
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
        // Set even when the send threw, because the binding itself has succeeded.
        activity.serviceBound = true;
    }
    
    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        activity.serviceMessenger = null;
        activity.serviceBound = false;
    }
}
