package util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * marca i campi che ClassToDB salva e legge dal database
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AnnClassToDB {

  String save(); // "1" = campo da salvare

  int type(); // tipo del campo nella maschera di modifica

  String defaultValue() default ""; // valore se nel database manca

  boolean hideInFormEdit() default false; // nascosto nella maschera di modifica
}
