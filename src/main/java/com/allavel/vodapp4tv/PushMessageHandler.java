/*
 * Handler owned by PushService. Message 1 shows a long toast of the String in message.obj using
 * the service's context; other codes are only passed to super.
 */
package com.allavel.vodapp4tv;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PushMessageHandler extends Handler {
	final PushService service;
    PushMessageHandler(PushService pushservice)
    {
    	service = pushservice;
    }
    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        
        case 1:
            String msg = (String)message.obj;
            Toast.makeText(service.context, msg, Toast.LENGTH_LONG).show();
            break;
        }
        super.handleMessage(message);
    }
}
