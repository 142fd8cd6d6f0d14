package io;

/**
 * un valore di ingresso o uscita di una scheda
 */
public class InputOutputValue {

  private int value;

  public int getValue() {
    return value;
  }

  public void setValue(int value) {
    this.value = value;
  }

  public void loadValueFromAnotherInputOutputValue(InputOutputValue altro) {
    value = altro.getValue();
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
