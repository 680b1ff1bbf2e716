package com.lorrozo.wisecash.firebase;

import com.lorrozo.wisecash.model.enumeration.ParametroEnum;
import com.lorrozo.wisecash.retrofit.sinc.Sincronizador;
import com.lorrozo.wisecash.util.AndroidUtil;
import com.lorrozo.wisecash.util.SharedUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FCMService extends FirebaseMessagingService {

    /**
     * Chamado quando o FCM envia uma mensagem (Data).
     * Sincroniza apenas se o token e o IMEI da mensagem forem os deste device.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //Vindo do Firebase (remote)
        Map<String, String> message = remoteMessage.getData();
        // A message without data fields is ignored.
        if (message.size() > 0) {
            String tokenFirebase = message.get("fcmToken");
            String imeiFirebase = message.get("imei");

            //Meus dados locais
            String tokenMeu = SharedUtil.getString(getApplicationContext(), ParametroEnum.TOKEN_FCM.name());
            String imeiMeu = SharedUtil.getString(getApplicationContext(), ParametroEnum.IMEI.name());

            // Sync runs only when both the token and the IMEI in the message equal the values this
            // device stored in onNewToken. A missing field, or nothing stored yet, means no sync.
            if(imeiFirebase != null && tokenFirebase != null && tokenFirebase.equals(tokenMeu) && imeiFirebase.equals(imeiMeu)){
                Sincronizador sinc = new Sincronizador(getApplication());
                sinc.sincronizar();
            }
        }
    }

    /**
     * Chamado quando o FCM gera um novo token para o device.
     */
    @Override
    public void onNewToken(String token) {
        //Grava token, imei E device_name
        SharedUtil.putString(getApplicationContext(), ParametroEnum.TOKEN_FCM.name(), token);
        // Token, IMEI and device name are all stored before the sync starts, so they are already
        // saved when it runs.
        SharedUtil.putString(getApplicationContext(), ParametroEnum.IMEI.name(), AndroidUtil.getImei(getApplicationContext()));
        SharedUtil.putString(getApplicationContext(), ParametroEnum.DEVICE_NAME.name(), AndroidUtil.getDeviceName(getApplicationContext()));

        //Dados alterados, sincroniza
        Sincronizador sinc = new Sincronizador(getApplication());
        sinc.sincronizar();

        super.onNewToken(token);
    }

}
