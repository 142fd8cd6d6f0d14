package bribelia.settings;

/**
 * monitor dello stato delle porte, letto e salvato accanto a OggettoImpostazioni
 */
public class LocalizzaMonitorStato {
}
