/*
 * Plays the system's default notification sound through one shared MediaPlayer, which belongs to a
 * singleton. GetInstance creates the singleton on first use. PlaySound creates the player on its
 * first call, then resets it, points it at the notification URI and prepares it asynchronously, so
 * playback starts only when preparation finishes.
 */
package com.lanrilix.dxplatform;

import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import com.lanrilix.observer.ObserverManager;

import java.io.IOException;

public class LanrilixMediaPlayer 
{
    protected static LanrilixMediaPlayer m_instance = null;
    MediaPlayer m_Player;
    public static LanrilixMediaPlayer GetInstance()
    {
        if( m_instance == null )
        {
            m_instance = new LanrilixMediaPlayer();
        }
        return m_instance;
    }
    
    public void PlaySound(String recourceName, int streamType)
    {
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // With no default notification sound set, the call returns without creating or touching
        // the player.
        if(alert == null || alert.toString().length() == 0) return ;
        
        if(m_Player == null)
            m_Player = new MediaPlayer();
        
        // A sound that is still playing is never interrupted, so a second request during playback
        // is dropped.
        if(m_Player.isPlaying()) return ;

        // reset returns the player to the idle state, which setDataSource requires after an
        // earlier playback.
        m_Player.reset();
        try
        {
            m_Player.setDataSource(ObserverManager.getObserverRoot(), alert);
            m_Player.prepareAsync();
            m_Player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() 
            {
                @Override
                public void onPrepared(MediaPlayer mp)
                {
                    m_Player.start();
                }
            });
        }
        catch (IOException e) 
        {
        }
    }
}
