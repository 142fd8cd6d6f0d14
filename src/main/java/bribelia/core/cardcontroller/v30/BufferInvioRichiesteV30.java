package bribelia.core.cardcontroller.v30;

import io.InputOutputContainer;
import io.InputOutputValue;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import lccontrollerv30.LCControllerInterface;
import lccontrollerv30.LCControllerStatusResponse;

import myshelterbridge.msBridge;

/**
 * Worker thread that queues up to maxNumRichieste output snapshots for one controller and writes
 * them in order. Slots are allocated once and reused, and a slot is pending while its enabled flag
 * is true.
 */
public class BufferInvioRichiesteV30 extends Thread {

  // array con le richieste da eseguire
  protected ArrayList<InputOutputContainer> richieste;
  // array con i tempi di richiesta
  protected long[] tempoRichieste;
  // numero massimo di richieste
  protected int maxNumRichieste = 0;
  // semaforo per l'inserimento delle richieste
  protected Lock semaforoAggiungi = new ReentrantLock();
  // semaforo per l'esecuzione delle richieste
  protected Semaphore semaforoEsegui = new Semaphore(0, true);
  // indice del buffer
  protected int posizioneCorrenteBuffer = 0;
  // moment time for debug
  long momTempo = 0, momAttesa = 0;
  // flag per avvisare se c'è un problema
  private boolean ProblemaInCorso;
  // contenitore dell'indiirzzo della scheda
  private String IndirizzoScheda;
  // esci
  private boolean esci = false;
  // hold the up to date controller
  protected LCControllerInterface controllerV30 = null;
  // numero dei permessi
  protected int numeroPermessi = 0;

  /**
   * Set by run() on any write that does not return CONTROLLER_OK. Nothing in this class clears it.
   */
  private AtomicBoolean errorOnSend = new AtomicBoolean(false);

  public AtomicBoolean getErrorOnSend() {
    return errorOnSend;
  }

  /**
   * costruttore della classe
   *
   * @param maxNumRichieste
   * @param indirizzoScheda
   */
  public BufferInvioRichiesteV30(int maxNumRichieste, String indirizzoScheda, LCControllerInterface cardController) {
    // controllerV30 must be set before caricaArray(), which sizes each slot from the controller's
    // output count.
    this.maxNumRichieste = maxNumRichieste;
    this.controllerV30 = cardController;
    caricaArray();
    tempoRichieste = new long[maxNumRichieste];
    IndirizzoScheda = indirizzoScheda;
    msBridge.ContenitoreThread.add(this);
    inizializzaVariabili();
  }

  /**
   * funzione interna per il caricamento iniziale dell'array usato come buffer
   */
  private void caricaArray() {
    richieste = new ArrayList<InputOutputContainer>(maxNumRichieste);
    for (int i = 0; i < maxNumRichieste; i++) {
      InputOutputContainer contenitore = new InputOutputContainer(controllerV30.getOutputValue().size());
      contenitore.getAtomicEnabled().set(false);
      richieste.add(contenitore);
    }
  }

  /**
   * inizializzo le variabili che verranno usate dalla funzione che si occupa
   * del dialogo con la funzione
   */
  private void inizializzaVariabili() {
    // Clears flags and wait times only; callers reset posizioneCorrenteBuffer themselves.
    for (int i = 0; i < maxNumRichieste; i++) {
      richieste.get(i).getAtomicEnabled().set(false);
      tempoRichieste[i] = 0;
    }
  }

  /**
   * questa funzione permette l'aggiunta di una nuova richiesta di comando al
   * buffer degli invii
   *
   * @param richiesta
   * @return
   */
  public boolean addRequest(InputOutputContainer richiesta) {
    boolean rest = false;
    try {
      momAttesa = 0;
      semaforoAggiungi.lock();
      if (posizioneCorrenteBuffer > maxNumRichieste - 1) { // verifica limite
        System.out.println("BribeLia: command buffer is full -> " + IndirizzoScheda); // informa se superato
        semaforoAggiungi.unlock();
        return false; // ritorna se superato
      }
      if (posizioneCorrenteBuffer > 0) {
        // Gap since the previous queued command; the first slot gets 0. Example: previous at 1000
        // ms, now 1250 ms, stored 250.
        momAttesa = System.currentTimeMillis() - momTempo;
      }
      momTempo = System.currentTimeMillis(); // calcola moment di attesa dall'ultimo comando messo in coda
      InputOutputContainer momarr = richieste.get(posizioneCorrenteBuffer); // carica il buffer allocato
      momarr.getAtomicEnabled().set(true); // indicazione di elemento da lavorare
      int pos = 0;
      // Copied by position, so richiesta needs at least as many values as the controller has
      // outputs.
      for (InputOutputValue inputOutputValue : momarr) {
        inputOutputValue.loadValueFromAnotherInputOutputValue(richiesta.get(pos));
        pos++;
      }
      tempoRichieste[posizioneCorrenteBuffer] = momAttesa; // carica moment di attesa
      posizioneCorrenteBuffer++; // pronta post riga
      semaforoAggiungi.unlock();  //sblocca buffer
      // A permit is added only when none is waiting, so requests queued before the worker wakes go
      // out in one pass.
      if (semaforoEsegui.availablePermits() == 0) {
        semaforoEsegui.release(); // sblocca cavallo di frisia 
      }
      rest = true;
    } catch (Exception ex) {
      Logger.getLogger(BufferInvioRichiesteV30.class
              .getName()).log(Level.SEVERE, null, ex); // errore standard
      semaforoAggiungi.unlock();
    }
    return rest;
  }

  @Override
  public void interrupt() {
    // esci and the extra permit let a run() blocked in acquire() leave the loop.
    super.interrupt();
    // imposto la flag di uscita e sblocco il semaforo!
    esci = true;
    semaforoEsegui.release();
  }

  @Override
  public void run() {
    int pos = 0, finoA = 0; // indici per cicli scritture buffer
    LCControllerStatusResponse cardStatus = LCControllerStatusResponse.CONTROLLER_OK;
    while (!esci) {
      try {
        if (!msBridge.FermaTuttiThread && msBridge.ControllerAttivo) {
          semaforoEsegui.acquire();   //blocco semaforo e contatore 
          // ok passo! blocco e blocco gli accessi alla memoria
          semaforoAggiungi.lock(); // leggo dove mi sono fermato e blocco il buffer
          // Only the end index is read under the lock, so addRequest keeps filling later slots
          // while the writes run unlocked. Requests added after this read get a new permit.
          finoA = posizioneCorrenteBuffer;
          semaforoAggiungi.unlock();
          if (posizioneCorrenteBuffer <= maxNumRichieste) {  // valore dentro i limite? (in effetti non serve piu !!)
            for (int i = pos; i < finoA; i++) {
              // legge stato contatto + invia comando se non devo e impostazione non si deve svuotare il buffer
              if (richieste.get(i).getAtomicEnabled().get()) {
                // effettua richiesta al controller

                cardStatus = controllerV30.WriteCurrentOutputValues(richieste.get(i));

                // With svuotaBuffer set, the first failure stops the pass and the buffer is
                // cleared below. Otherwise only the failed command is dropped.
                if (cardStatus != LCControllerStatusResponse.CONTROLLER_OK) {
                  System.out.println("BribeLia: buffer card status -> " + controllerV30.getControllerDescription() + " is " + cardStatus);
                  ProblemaInCorso = true; // informo fault scheda in connessione e avviso
                  errorOnSend.set(true);
                  if (msBridge.impostazioni.isSvuotaBuffer()) {
                    break; // forza fuori (resetta buffer)
                  } else {
                    ProblemaInCorso = false; // scapola disabilitando l'avviso di fault bufferizzato
                  }
                } else {
                  ProblemaInCorso = false; // tutto a posto disabilito l'avviso
                }
                richieste.get(i).getAtomicEnabled().set(false); // marca riga come letta
              }
            }
            // Clearing also drops requests queued after finoA was read.
            if (ProblemaInCorso) { // problema?
              semaforoAggiungi.lock();  // bolco l'accesso al buffer
              if (pos < maxNumRichieste) { // lavorazione normale ?
                inizializzaVariabili(); // svuoto
                posizioneCorrenteBuffer = 0;  // riprendo da subito
                pos = 0; // primo giro a inizio buffer
              }
              semaforoAggiungi.unlock();
            } else { // tutto ok?
              // If slot finoA stayed empty, or finoA is the end of the buffer, both indices rewind
              // to zero. Example: slots 0-2 sent and slot 3 empty, so the next pass restarts at 0;
              // if slot 3 was filled meanwhile, the next pass starts at 3.
              pos = finoA; // resetto per prossimo giro (se fallato la var riparte dalla colonna che di devo assegnare
              semaforoAggiungi.lock();
              if (pos >= maxNumRichieste || !richieste.get(pos).getAtomicEnabled().get()) { // oltre limite del vettore?
                posizioneCorrenteBuffer = 0; // ok ripresntare in zero
                pos = 0;
              }
              semaforoAggiungi.unlock();
            }
          } else {
            semaforoAggiungi.lock();
            posizioneCorrenteBuffer = 0; // resetto puntatore primo giro a zero
            pos = 0;
            semaforoAggiungi.unlock();
          }
        } else {
          break;
        }
      } catch (Exception ex) {
        Logger.getLogger(BufferInvioRichiesteV30.class
                .getName()).log(Level.SEVERE, null, ex);
      }
    } // fine while
    System.out.println("BribeLia: controller buffer v30 command closed !!!" + IndirizzoScheda);
  }

  /**
   * @return the maxNumRichieste
   */
  public int getMaxNumRichieste() {
    return maxNumRichieste;
  }

  /**
   * @param maxNumRichieste the maxNumRichieste to set
   */
  public void setMaxNumRichieste(int maxNumRichieste) {
    // Only the limit changes; the slot arrays keep the constructor size, so the value must not
    // exceed it.
    this.maxNumRichieste = maxNumRichieste;
  }

}
