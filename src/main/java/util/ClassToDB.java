/*
 * Stores the annotated fields of any object as text rows in one ClassToDB table, keyed by class
 * name and field name, using reflection. Saving reads each value through its getter and writes it.
 * Loading reads every row of the class into a map and pushes each value through the field's
 * setter. Initialize must run first: until then getIstance returns null. Only fields marked save
 * "1" take part.
 */
package util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * salva e legge i campi AnnClassToDB(save = "1") di un oggetto nella tabella ClassToDB: una riga
 * per classe e campo, col valore come testo
 */
public class ClassToDB {

  /**
   * Shared instance, replaced by each call to Initialize.
   */
  private static ClassToDB istanza;
  private final Connection cnn;

  private ClassToDB(Connection cnn) {
    this.cnn = cnn;
  }

  /**
   * lega l'istanza alla connessione e crea la tabella se manca
   */
  public static void Initialize(Connection cnn) {
    istanza = new ClassToDB(cnn);
    // A failure to create the table is only logged, so later saves and loads fail on their own
    // SQL.
    try (Statement st = cnn.createStatement()) {
      st.execute("CREATE TABLE IF NOT EXISTS ClassToDB (classe VARCHAR(255) NOT NULL, "
              + "campo VARCHAR(255) NOT NULL, valore VARCHAR(4000), PRIMARY KEY (classe, campo))");
    } catch (SQLException ex) {
      Logger.getLogger(ClassToDB.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  public static ClassToDB getIstance() {
    return istanza;
  }

  /**
   * salva ogni campo letto dal suo getter; con crea inserisce le righe che mancano, senza aggiorna
   * solo quelle che ci sono
   */
  public void SaveObjectFieldToDB(Object oggetto, boolean crea) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
    String classe = oggetto.getClass().getName();
    // getDeclaredFields covers only the fields declared by the object's own class, not inherited
    // ones.
    for (Field campo : oggetto.getClass().getDeclaredFields()) {
      if (annotazione(campo) == null) {
        continue;
      }
      // Builds the getter name from the field name. A primitive boolean field "attivo" uses
      // isAttivo, while any other type, boxed Boolean included, uses getAttivo. A missing public
      // getter throws NoSuchMethodException and stops the save; fields handled before it are
      // already written.
      Object valore = oggetto.getClass().getMethod(nomeMetodo(campo.getType() == boolean.class ? "is" : "get", campo)).invoke(oggetto);
      // A null value is stored as SQL NULL.
      String testo = valore == null ? null : valore.toString();
      try {
        // Tries an update first. An insert follows only when no row matched and crea is true, so
        // without crea a field that was never saved is skipped.
        if (esegui("UPDATE ClassToDB SET valore = ? WHERE classe = ? AND campo = ?", testo, classe, campo.getName()) == 0 && crea) {
          esegui("INSERT INTO ClassToDB (valore, classe, campo) VALUES (?, ?, ?)", testo, classe, campo.getName());
        }
      } catch (SQLException ex) {
        // An SQL error is logged and the loop goes on with the next field.
        Logger.getLogger(ClassToDB.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
  }

  /**
   * passa ogni valore salvato al setter del campo; con usaDefault un campo senza valore salvato
   * prende il defaultValue dell'annotazione, scritto direttamente nel campo; con stampa mostra i
   * valori letti
   */
  public void ReadObjectFieldFromDB(Object oggetto, boolean stampa, boolean usaDefault) throws SQLException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
    Map<String, String> valori = new HashMap<>();
    try (PreparedStatement st = cnn.prepareStatement("SELECT campo, valore FROM ClassToDB WHERE classe = ?")) {
      st.setString(1, oggetto.getClass().getName());
      try (ResultSet rs = st.executeQuery()) {
        while (rs.next()) {
          valori.put(rs.getString(1), rs.getString(2));
        }
      }
    }
    for (Field campo : oggetto.getClass().getDeclaredFields()) {
      AnnClassToDB ann = annotazione(campo);
      if (ann == null) {
        continue;
      }
      // containsKey, not a null check: a stored NULL still counts as saved and goes to the setter
      // instead of the default.
      if (valori.containsKey(campo.getName())) {
        String valore = valori.get(campo.getName());
        // The setter is looked up by the field's exact type, and the text is converted to that
        // type first.
        oggetto.getClass().getMethod(nomeMetodo("set", campo), campo.getType()).invoke(oggetto, converti(valore, campo.getType()));
        if (stampa) {
          System.out.println("BribeLia: " + campo.getName() + "=" + valore);
        }
      } else if (usaDefault && !ann.defaultValue().isEmpty()) {
        // Needed to write private fields.
        campo.setAccessible(true);
        campo.set(oggetto, converti(ann.defaultValue(), campo.getType()));
      }
    }
  }

  private static AnnClassToDB annotazione(Field campo) {
    AnnClassToDB ann = campo.getAnnotation(AnnClassToDB.class);
    return ann != null && ann.save().equals("1") ? ann : null;
  }

  private static String nomeMetodo(String prefisso, Field campo) {
    // Capitalises only the first character: "porta" becomes "Porta".
    return prefisso + Character.toUpperCase(campo.getName().charAt(0)) + campo.getName().substring(1);
  }

  /**
   * Only int, long and boolean are converted; any other type receives the text unchanged.
   * Boolean.valueOf gives true only for "true" in any case, and false for every other text.
   */
  private static Object converti(String valore, Class<?> tipo) {
    if (tipo == int.class) {
      return Integer.valueOf(valore);
    } else if (tipo == long.class) {
      return Long.valueOf(valore);
    } else if (tipo == boolean.class) {
      return Boolean.valueOf(valore);
    }
    return valore;
  }

  /**
   * Binds every parameter as a string in order and returns the number of rows affected.
   */
  private int esegui(String sql, String... valori) throws SQLException {
    try (PreparedStatement st = cnn.prepareStatement(sql)) {
      for (int i = 0; i < valori.length; i++) {
        st.setString(i + 1, valori[i]);
      }
      return st.executeUpdate();
    }
  }
}
