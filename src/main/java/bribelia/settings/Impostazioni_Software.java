/*
 * Holds the auto-start settings (a flag, a file name and a delay) and moves them to and from the
 * settings database by reflection over the AnnClassToDB-annotated fields. Carica fills the fields
 * from the database and Salva writes them back; each first passes
 * msBridge.cnn_GeneraleImpostazioni to ClassToDB.Initialize and then uses getIstance.
 */
package bribelia.settings;

import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import myshelterbridge.msBridge;

import util.AnnClassToDB;
import util.ClassToDB;

/**
 * wrapper per il salvataggio delle impostazioni di tipo sistema operativo
 */
public class Impostazioni_Software {

  @AnnClassToDB(save = "1", type = 5)
  protected boolean EseguiAutoStart;
  @AnnClassToDB(save = "1", type = 7)
  protected String NomeFileAutoStart;
  /**
   * The initializer and defaultValue agree on 5000; keep both in step if this default changes.
   */
  @AnnClassToDB(save = "1", type = 1, defaultValue = "5000")
  protected long RitardoAvvioAutomaticoLogica = 5000;

  public long getRitardoAvvioAutomaticoLogica() {
    return RitardoAvvioAutomaticoLogica;
  }

  public void setRitardoAvvioAutomaticoLogica(long RitardoAvvioAutomaticoLogica) {
    this.RitardoAvvioAutomaticoLogica = RitardoAvvioAutomaticoLogica;
  }

  public boolean isEseguiAutoStart() {
    return EseguiAutoStart;
  }

  public void setEseguiAutoStart(boolean EseguiAutoStart) {
    this.EseguiAutoStart = EseguiAutoStart;
  }

  public String getNomeFileAutoStart() {
    return NomeFileAutoStart;
  }

  public void setNomeFileAutoStart(String NomeFileAutoStart) {
    this.NomeFileAutoStart = NomeFileAutoStart;
  }

  public void Carica() throws SQLException {
    try {
      ClassToDB.Initialize(msBridge.cnn_GeneraleImpostazioni);
      ClassToDB.getIstance().ReadObjectFieldFromDB(this, false, true);
    } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
      // Reflection errors are logged under the OggettoImpostazioni logger name and not rethrown,
      // so the caller sees no failure from them.
      Logger.getLogger(OggettoImpostazioni.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  public void Salva() {
    try {
      ClassToDB.Initialize(msBridge.cnn_GeneraleImpostazioni);
      ClassToDB.getIstance().SaveObjectFieldToDB(this, true);
      // Printed only when the save call returns without throwing.
      System.out.println("BribeLia: Save Software imp");
    } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
      Logger.getLogger(OggettoImpostazioni.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

}
