package com.lorrozo.wisecash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, under Robolectric and against the backend replacement:
 * SplashActivity, then each screen it leads to; the last one is saved as target/inicio.png.
 * Run by the README's start command (a plain main, so surefire does not take it as a test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Iniciar extends AppTeste {

    public static void main(String[] args) {
        Result resultado = JUnitCore.runClasses(Iniciar.class);
        resultado.getFailures().forEach(falha -> System.out.println(falha.getTrace()));
        System.exit(resultado.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void iniciar() throws Exception {
        Activity tela = Robolectric.setupActivity(SplashActivity.class);
        System.out.println("Tela: " + tela.getClass().getSimpleName());
        esperar(tela::isFinishing);
        Intent proxima = proximaTela();
        while (proxima != null) {
            Class<? extends Activity> classe = Class.forName(proxima.getComponent().getClassName()).asSubclass(Activity.class);
            tela = Robolectric.buildActivity(classe, proxima).setup().get();
            System.out.println("Tela: " + classe.getSimpleName());
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            proxima = shadowOf(app).getNextStartedActivity();
        }
        View janela = tela.getWindow().getDecorView();
        Bitmap imagem = Bitmap.createBitmap(janela.getWidth(), janela.getHeight(), Bitmap.Config.ARGB_8888);
        janela.draw(new Canvas(imagem));
        try (FileOutputStream saida = new FileOutputStream("target/inicio.png")) {
            imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("Imagem: target/inicio.png");
    }
}
