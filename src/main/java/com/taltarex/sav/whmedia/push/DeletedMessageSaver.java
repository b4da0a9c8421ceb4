package com.taltarex.sav.whmedia.push;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taltarex.sav.whmedia.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DeletedMessageSaver {

    private static StatusBarNotification statusBarNotification;
    private static Context appContext;
    private final int isDeleted;

    public DeletedMessageSaver(Context context, String title, String msg, String pkg, StatusBarNotification sbn){

        // Case-insensitive match against the localized placeholder text of a deleted message; 1
        // marks this notification as a deletion.
        isDeleted= (msg.toLowerCase().contains(context.getString(R.string.thismsgwasdeleted).toLowerCase()))?1:0;
            appContext=context;statusBarNotification=sbn;
        new SaveMessageTask(new WeakReference<>(context),isDeleted).execute(title, msg, pkg);
    }



    /**
     * Runs off the main thread and stores a notification's text unless it is a duplicate. The
     * result is non-null only when a row was stored or a deletion was detected.
     */
    static class SaveMessageTask extends AsyncTask<String, Void, Long> {
        WeakReference<Context> contextRef;
       int deletedFlag;String lastRowId="",title="";
        public SaveMessageTask(WeakReference<Context> context, int deleteNotifyFlag){
            this.contextRef=context;this.deletedFlag=deleteNotifyFlag;
        }

        @Override
        public Long doInBackground(String... strings) {
            Long numAdded = null;
            String packageName = strings[2];
            String rawTitle = strings[0];

            // Bundle.getLong returns 0 when the extra is absent, so this holds "0" rather than
            // failing.
            lastRowId=String.valueOf(statusBarNotification.getNotification().extras.getLong("last_row_id"));
            try {
                Log.d("newtitilelog","oldtitle:"+rawTitle);
                String text = strings[1];
                title=rawTitle;
                Log.d("newmsglog","s2-->"+rawTitle+"  s3->"+text+" lastrows-"+lastRowId);
                // A deletion notice (deletedFlag 1) is never inserted; it goes to the branch that
                // returns 1 instead. An ordinary message that merely says "deleted" is stored.
                text=text.toLowerCase().contains(contextRef.get().getString(R.string.thismsgwasdeleted).toLowerCase())?"👆 new deleted message detected⚠":text;
                int titleLength = rawTitle.length() ;

                // chat name and, for grouped titles, the sender after "): "
                String chatName;
                String sender;

                // Grouped titles look like "Family (3 messages): Bob": chatName becomes "Family" and
                // sender becomes "Bob". A title with this marker but no " (" throws here, and the
                // catch below returns null.
                if(rawTitle.contains("messages):")){
                    chatName = rawTitle.substring(0, rawTitle.indexOf(" ("));
                    sender = rawTitle.substring(rawTitle.indexOf("): ")+3, rawTitle.length());
                   Log.d("newtitilelog","newtitle:"+chatName);

                }
                else {
                    if (rawTitle.contains(":")) {
                        Log.d("ASD","Lennd--"+titleLength+"  Er-"+rawTitle);
                        // Only the part before the first colon is kept as the chat name.
                        chatName = rawTitle.substring(0, rawTitle.indexOf(":"));
                    }
                    else {
                        chatName = rawTitle;
                    }
                    sender="";
                }

                // A notification titled exactly "WhatsApp" is skipped.
                if (!chatName.equals("WhatsApp") ){
                    //check if not new messages toast text else process it
                    if(!text.contains("new messages")&&deletedFlag==0) {
                        SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        String time_str = timestampFormat.format(new Date());
                        Calendar c = Calendar.getInstance();
                        Date now = c.getTime();
                        // Locale.US keeps the month name in English whatever the device language.
                        String monthDay = new SimpleDateFormat("MMMM dd", Locale.US).format(now);
                        // Characters 11–13 and 14–16 of the "yyyy-MM-dd HH:mm:ss" string are the
                        // hour and minute.
                        String hour = time_str.substring(11, 13);
                        String minute = time_str.substring(14, 16);
                        String display_time = monthDay + " " + hour + ":" + minute;
                        MessageFetcher messageStore=new MessageFetcher(contextRef.get());
                        String msgText=sender.equals("")?text:sender+": "+text;
                        title=chatName;
                        // if not already exist
                            if (!messageStore.messageExists(chatName, msgText, packageName)&&!chatName.toLowerCase().contains("backup")){
                            Log.d("ASD", "-----------0=>" + chatName + "  1=>" + packageName + "  2=>" + msgText + " str-" + display_time);
                            numAdded = messageStore.insertMessage(chatName, packageName, msgText, display_time, time_str, lastRowId);
                        }

                    }else if(deletedFlag==1){
                        // Any positive value makes onPostExecute raise the deletion alert and send
                        // the refresh broadcast.
                        numAdded=Long.valueOf(1);
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
                Log.d("errorlog","savemsg bg"+e.toString());
            }
            return  numAdded;
        }

        @Override
        public void onPostExecute(Long result){
            super.onPostExecute(result);
            Log.d("errorlog","numadded: "+result);
            try {
                if (result != null && result>0) {

                    if (deletedFlag == 1) {
                        if(!lastRowId.equals("")){
                            new MessageFetcher(contextRef.get()).markDeleted(lastRowId);
                        }
                        new DeletedMessageNotifier().showNotification(contextRef.get(),title+contextRef.get().getString(R.string.has_deleted),contextRef.get().getString(R.string.message_was_deleted));
                    }
                    // Action and extra are both "refresh"; receivers listen for that action.
                    Intent refreshIntent = new Intent("refresh");
                    refreshIntent.putExtra("refresh", "refresh");
                    LocalBroadcastManager.getInstance(contextRef.get()).sendBroadcast(refreshIntent);
                }
            }
            catch (Exception e){Log.d("errorlog","savemsg post"+e.toString());

            }
        }
    }
}
