/*
 * Holds the state shared by the hazard alert classes: the spot list, the load flag, the UI and
 * speech handles, and the warning-zone tracking values. The constructor stores the context and
 * speech engine, builds a repository and starts a background SpotLoader thread that fills the list
 * and then sets loaded.
 */
package app.hazards;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import app.calvolor.BlackSpotEntity;
import app.calvolor.BlackSpotRepository;
import app.driver.ui.RouteFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public final class AlertState {
  public List<BlackSpotEntity> hazards = new ArrayList<>();
  public boolean loaded = false;
  public Context context;
  public TextToSpeech tts;
  public HazardDisplay display;
  public float minDistance = 100;
  public boolean inWarningZone = false;


  public AlertState(Context context, TextToSpeech tts, RouteFragment display, List route) {
    Semaphore s = new Semaphore(128, true);

    this.tts = tts;
    this.context = context;
    try {
      s.acquire();
      BlackSpotRepository repo = new BlackSpotRepository(this.context);
      this.display = display;
      // The thread is not awaited, so the constructor returns while loaded is still false.
      new Thread(new SpotLoader(this, route, repo, display)).start();
      s.release();
    } catch (InterruptedException ex) {
      ex.printStackTrace();
    }
  }
}
