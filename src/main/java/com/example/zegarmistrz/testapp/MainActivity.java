package com.example.zegarmistrz.testapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.Random;
import java.util.Timer;

/**
 * Whack-a-larva game for a watch. One Runnable reposted on a main-thread Handler drives the ticks,
 * and the tap listeners run on that same thread, so the fields are never touched concurrently.
 */
public class MainActivity extends Activity {

	private TableLayout mainLayout;
	private TextView mTextView;
	private ImageView image1, image2, image3, image4, winImage;
	public Random los; // obiekt klasy Random do tworzenia wartości losowych
	public Timer myTimer;  // obiekt klasy Timer
	private int timerDelay;
	/**
	 * 0 means no larva is showing. Values 1 to 4 map to image1 to image4.
	 */
	public int zlyElementIndex; // numer nieprawidłowegp elementu (w którym pojawi się larwa)
	/**
	 * Starts at 0, so the first larva may appear in any of the four cells.
	 */
	public int ostatniaPozycjaLasicy; // miejsce, w którym pojawiła się larwa w poprzedniej iteracji
	public int wynikGracza; // aktualny wynik gracza
	public int odpoczynek; // ilość iteracji po ktorej kolejna larwa ma sie pokazac
	public boolean czyPauzaWlaczona; //zmienna logiczna informująca o tym czy nastąpiło zminimalizowanie okna
	int obrazekLasicy; // obrazek larwy
	int obrazekLasicyTrafienie; 
	long startTime = 0;  // czas startu
	
	//Handler pozwala wykonywać powtarzalny kod
	Handler timerHandler = new Handler(); 

	// kod wykonywany cyklicznie co timerDelay ms
	Runnable timerRunnable = new Runnable() {
		@Override
		public void run() {
			//uakrywanie larwa jeżeli zmienna ta nie jest równa 0 (czyi zwiera jej indeks)
			if(zlyElementIndex>0) 
			{
				// A larva still showing when the next tick starts was not tapped. A miss costs 10,
				// while a hit gains only 1.
				wynikGracza -= 10; // dekrementacja wyniku
				mainLayout.setBackgroundResource(R.drawable.grass_texture_e20); // ustawienie tła oznaczającego pudło
				mTextView.setText("Result: " +wynikGracza +"/100");
				zlyElementIndex = 0; // ustawienie zmiennej na początkową wartośc
				// The decrement below takes this to 3 in the same tick. So this tick and the next
				// two show no larva, and the fourth tick is the earliest one that can.
				odpoczynek = 4; // wydłużenie czasu utajenia się larwy
			}
			else 
			{
				mainLayout.setBackgroundResource(R.drawable.grass_texture_20); // ustawia tło na domyslnę
			}
			// usuwa wszystkie larwy z ekranu
			image1.setImageResource(0);
			image2.setImageResource(0);
			image3.setImageResource(0);
			image4.setImageResource(0);
			// odpoczynek larwy
			if(odpoczynek>0) odpoczynek--;
			
			//losowanie czy larwa ma być wylosowana
			int liczbaLos = los.nextInt(100); //pobiera losową liczbę od 0 do 99
			// Only 51 to 99 pass, which is 49 of 100 values, so about a 49% chance per tick once
			// the rest is over.
			if(liczbaLos>50 && odpoczynek<=0) // jeżeli liczba jest większa od 50 i odpoczynek się skończył
			{ 
				//generacja miejsca pojawienia się larwy
				int wzor = los.nextInt(4)+1; // pobiera losową liczbę od 1 do 4
				// A larva never appears twice in a row in the same cell. The loop ends because
				// three other values remain.
				while(wzor==ostatniaPozycjaLasicy){ wzor = los.nextInt(4)+1;} // wylosuj, dopykęd nie bedzie nie rówana poprzedniej
			        switch(wzor) 
				{
				case (1):
					image1.setImageResource(obrazekLasicy);
					break;
				case (2):
					image2.setImageResource(obrazekLasicy);
					break;
				case (3):
					image3.setImageResource(obrazekLasicy);
					break;
				case (4):
					image4.setImageResource(obrazekLasicy);
					break;
				}
				zlyElementIndex = wzor; // przekaż wartość wzoru do zmiennej ze złym elelementem i ostatnią pozycją larwy
				// This is kept after zlyElementIndex is reset by a hit or a miss, so the next draw
				// can still avoid this cell.
				ostatniaPozycjaLasicy = zlyElementIndex;
			}
			
			// jeżeli wynik gracza jest większy od 90 uderz co 600ms
			if(wynikGracza>90) timerDelay = 600;
			else if(wynikGracza>75) timerDelay = 700;
			else if(wynikGracza>50) // powyżej 50 podmien animacje i ustaw krok na 1000ms
			{
				// The image swap sticks. A score of 0 to 50 changes neither the images nor the
				// delay, so they are only restored once the score goes below 0.
				obrazekLasicy=R.drawable.ic_obrazek_lasicy2;
				obrazekLasicyTrafienie=R.drawable.ic_obrazek_lasicy2_trafienie;
				timerDelay = 1000;
			}
			else if(wynikGracza<0) // poniżej 0 ustaw krok na 1200 i przywróć obrazki, jeżeli krok był krótszy
			{
				// The start delay is already 1200, so this branch only acts after the game has
				// sped up.
				if(timerDelay<1200)
				{
					timerDelay = 1200;
					obrazekLasicy=R.drawable.ic_obrazek_lasicy;
					obrazekLasicyTrafienie=R.drawable.ic_obrazek_lasicy_trafienie;
				}
			}

			// sprawdza czy wynik gracza nie jest mniejszy od -250, jezeli jest to wyłacz grę
			if(wynikGracza<-250)
			{
				// Remove the queued tick before finishing, so no tick touches the views
				// afterwards.
				timerHandler.removeCallbacks(timerRunnable);
				finish(); //wyłączenie
				System.exit(0); //Całkowite zabicie procesu gry, zamknięcie wirtualnej maszyny Javy
			}
			// Each tick queues exactly one next tick with the delay just chosen.
			timerHandler.postDelayed(this, timerDelay);
		}
	};

	
	 /** wywoływane przy tworzeniu aktywności*/
		@Override
		protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    myTimer = new Timer();
	    //inicjalizacja zmiennych
	    timerDelay = 1200;
	    zlyElementIndex=0;
	    ostatniaPozycjaLasicy = 0;
	    wynikGracza = 0;
	    // The first tick lowers this to 1 and the second to 0, so the second tick is the earliest
	    // that can show a larva.
	    odpoczynek = 2;
	    los = new Random();
	    czyPauzaWlaczona = false;
		setContentView(R.layout.activity_main);
		// The views exist only after the stub inflates, so the tick loop is started from the
		// listener and not here.
		final WatchViewStub stub = findViewById(R.id.watch_view_stub);
		stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
			@Override
			public void onLayoutInflated(WatchViewStub stub) {
				mTextView = stub.findViewById(R.id.textView);
				image1 = stub.findViewById(R.id.imageView);
				image2 = stub.findViewById(R.id.imageView2);
				image3 = stub.findViewById(R.id.imageView3);
				image4 = stub.findViewById(R.id.imageView4);
				winImage = stub.findViewById(R.id.imageViewWin);
				mainLayout = stub.findViewById(R.id.mainLayout);

				
				obrazekLasicy = R.drawable.ic_obrazek_lasicy;
				obrazekLasicyTrafienie=R.drawable.ic_obrazek_lasicy_trafienie;
				// zdarzenia generowane po dotknięciu obrazka 1
				
				image1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						// działa tylko przy klawiszu 1
						if (zlyElementIndex == 1) 
						{
							// Resetting the index means a second tap on the same larva scores
							// nothing, and the next tick does not count this larva as a miss.
							wynikGracza++;  // inkrementacja wyniku
							zlyElementIndex = 0;  
							image1.setImageResource(obrazekLasicyTrafienie);
							// jeżeli gracz osiągnął 100 pokaż ekran z gratulacjami
							if(wynikGracza>=100) 
							{	
									mainLayout.setVisibility(view.GONE);
									winImage.setVisibility(view.VISIBLE); 	
									timerHandler.removeCallbacks(timerRunnable);
							}
						}
						// Refreshed on every tap, even on an empty cell.
						mTextView.setText("Result: " +wynikGracza +"/100"); 
					}
				});
				
				// zdarzenia generowane po dotknięciu obrazka 2
				image2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						// działajtylko przy klawiszu 2
						if (zlyElementIndex == 2) {
							wynikGracza++;
							zlyElementIndex = 0;
							image2.setImageResource(obrazekLasicyTrafienie);
							// jeżeli gracz osiągnął 100 pokaż ekran z gratulacjami
							if(wynikGracza>=100) 
							{	
									mainLayout.setVisibility(view.GONE);
									winImage.setVisibility(view.VISIBLE); 	
									timerHandler.removeCallbacks(timerRunnable);
							}
						}
						mTextView.setText("Result: " +wynikGracza +"/100"); 
					}
				});
				// zdarzenia generowane po dotknięciu obrazka 3
				image3.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						// działa tylko przy klawiszu 3
						if (zlyElementIndex == 3) {
							wynikGracza++;
							zlyElementIndex = 0;
							image3.setImageResource(obrazekLasicyTrafienie);
						}
						mTextView.setText("Result: " +wynikGracza +"/100");
						// jeżeli gracz osiągnął 100 pokaż ekran z gratulacjami
						if(wynikGracza>=100) 
						{	
								mainLayout.setVisibility(view.GONE);
								winImage.setVisibility(view.VISIBLE); 	
								timerHandler.removeCallbacks(timerRunnable);
						}
					}
				});
				// zdarzenia generowane po dotknięciu obrazka 4
				image4.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						// działa tylko przy klawiszu 4
						if (zlyElementIndex == 4) {
							wynikGracza++;
							zlyElementIndex = 0;
							image4.setImageResource(obrazekLasicyTrafienie);
							// jeżeli gracz osiągnął 100 pokaż ekran z gratulacjami
							if(wynikGracza>=100) 
							{	
									mainLayout.setVisibility(view.GONE);
									winImage.setVisibility(view.VISIBLE); 	
									timerHandler.removeCallbacks(timerRunnable);
							}
						}
						mTextView.setText("Result: " +wynikGracza +"/100");
					}
				});
				
				// uruchomienie zegara i ustawienie startowej ilości czasu
				startTime = System.currentTimeMillis();
				timerHandler.postDelayed(timerRunnable, 0);

			}
		});
	}
	
		//obsługa minimalizowania programu
	    @Override
	    public void onPause() {
	        super.onPause();
	        timerHandler.removeCallbacks(timerRunnable); //wstrzymaj wszystkie wywoływane kody
	        // On the first onResume after onCreate this flag is false, so the loop is not started
	        // twice. The first start comes from the layout listener.
	        czyPauzaWlaczona = true;
	    }

		@Override
	    public void onResume() {
	        super.onResume();
		        if(czyPauzaWlaczona && wynikGracza<100) // jeżeli pause został włączony, a gra nie jest wygrana
		        {
		        	// After a resume, the first two ticks show no larva.
		        	odpoczynek = 3;
		        	timerHandler.postDelayed(timerRunnable, 0); // wznów zegar
		        }
	    }
}
