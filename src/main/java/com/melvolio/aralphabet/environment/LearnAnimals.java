/*
 * Opens one of three nature screens from a menu, fetching a category's media first when its folder
 * under external storage is missing or empty. setChoice wires each button with a category name,
 * which names both the folder and the zip, and with the screen to open. On the download path the
 * screen is opened later through a Handler.
 */
package com.melvolio.aralphabet.environment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.melvolio.aralphabet.R;
import com.ui.Constant;

import java.io.File;

/**
 * Nature menu: animals, birds and insects. A category whose folder holds no media yet is
 * downloaded and unpacked first.
 */
public class LearnAnimals extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_animals);
        setChoice(R.id.animals, "animals", AnimalActivity.class);
        setChoice(R.id.birds, "birds", BirdsActivity.class);
        setChoice(R.id.insects, "insects", InsectActivity.class);
    }

    private void setChoice(int buttonId, final String category, Class<?> screen)
    {
        final Button button = (Button) findViewById(buttonId);
        final Intent intent = new Intent(this, screen);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // File.list gives null when the folder does not exist and an empty array when it
                // holds nothing, so a first visit to "birds" and an emptied folder both lead to a
                // download.
                String[] media = new File(Constant.EXTERNAL_STORAGE_DIRECTORY + category).list();
                if (media != null && media.length > 0)
                {
                    startActivity(intent);
                    return;
                }
                // Created on the main thread during the click, so handleMessage runs there; any
                // message at all opens the screen, whatever it carries.
                Handler handler = new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        startActivity(intent);
                    }
                };
                new DownloaderTask(LearnAnimals.this, true, button.getText().toString(), handler)
                        .execute(category + ".zip", Constant.DOWNLOAD_BASE_URL);
            }
        });
    }
}
