import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * <p>Diese Klasse setzt sich mit der Darstellung des Fehlerpegels auseinander</p>
 */
public class GraphPanel extends JPanel {

/**
 * Stellt den Farbwert der eigentlichen Zeichenfolge rgb 0/40/150 dar.
 * @see #paint(Graphics)
 */
   private static final Color graphColor = new Color(0, 40, 150);

/**
 * Stellt den Farbwert der Kurve der durchschnittlichen Fehlerrate dar rgb 240/20/20.
 * @see #paint(Graphics)
 */
     private static final Color averageColor = new Color(240, 20, 20);

/**
 * Anzahl der Datenpunkte, die gespeichert und dargestellt werden können.
 */
     private static final int capacity = 34*10;

/**
 * Only the first dataValid entries are meaningful. enterData compacts the array when it is full.
 */
private double[] data = new double[capacity];
private int dataValid = 0;
/**
 * Es stehen 4 JLabels zur Verfügung die die Gesamtanzahl zurückliegender bzw. darzustellender
 * Iterationen beschriften.
 */
private JLabel[] label = new JLabel[4];


/**
 * Hieraus folgt das neben der Größenanpassung auch das Anlegen der Beschriftungen des Datensets
 * in Schritten von 10.000 Iterationen.
 * @param x Stellt den Abstand von der linken Gui des Objekts dar
 * @param y Stellt den Abstand von der oberen Gui des Objekts dar
 */
public GraphPanel(int x, int y) {
    this.setBounds(new Rectangle(x, y, 390, 240));
    this.setLayout(null);
    this.setBackground(Color.white);
    this.setRequestFocusEnabled(false);
    this.setBorder(BorderFactory.createLoweredBevelBorder());


/* Beschriftung der Säulen */
    for (int i = 0; i <= 3; i++){
        label[i] = new JLabel();
        label[i].setHorizontalAlignment(SwingConstants.CENTER);
        label[i].setText(Integer.toString(i*10000));
        label[i].setBounds(new Rectangle(i*100 + 5,211,50,25));
        this.add(label[i], null);
    }


}


public void paint(Graphics g)
{
super.paint(g);


 /* Koordinatensystem sichtbar machen */
    g.setColor(Color.black);
    for (int i = 0; i <= 5; i++)
        if (i>0 && i<5) GraphicsFactory.drawDottedLine(g,10, 10+i*40, 390-10, 10 + i*40);
        else            g              .drawLine      (10, 10+i*40, 390-10, 10 + i*40);
 /* Senkrechte Linien an den Beschriftungen */
    for (int i = 0; i <= 3; i++)
        g.drawLine(30 + i*100, 10, 30 + i*100, 215);

        g.setColor(graphColor);
 /* Exakten Wert darstellen */
    for (int i = 1; i < dataValid; i++) {
        // A value v is drawn at y = 210 - 400*v. The 0.5 cap in enterData puts the highest point
        // at 10, the top grid line. Each sample takes one pixel column, starting at x = 30. The
        // second line thickens the curve.
        g.drawLine(i+30-1, 210 - (int)(400 * data[i-1]), i + 30, 210 - (int)(400 * data[i]));
        g.drawLine(i+30-1, 209 - (int)(400 * data[i-1]), i + 30, 209 - (int)(400 * data[i]));
        }

/* nur Mittelwerte darstellen */
    g.setColor(averageColor);
/* fuer jeden punkt im graphen den durchschnitts wert eintragen */
    for (int i = 11; i < dataValid - 10; i++) {
/* Fuer jeden Wert x soll hier 10 plus und minus herangezogen werden */
/* Dies dient spaeter dann dem Ziehen einer Zeile durch eben diese avgData1/2 */
      double avgData1 = 0;
      // avgData2 sums the 20 samples data[i-10] to data[i+9]. avgData1 is derived from it as the
      // same window shifted one step left, data[i-11] to data[i+8].
      double avgData2 = 0;

      // The loop bounds keep every index in range: i starts at 11, so i-11 >= 0, and i < dataValid
      // - 10 keeps i+9 below dataValid.
      for (int j = i - 10; j < i + 10; j++) avgData2 = avgData2 + data[j];
// 10 up and 11 down
      avgData1 = avgData2 - data[i + 9] + data[i - 11]  ;
      avgData1 = avgData1 / 20;
      avgData2 = avgData2 / 20;

        // Each segment joins the moving average at the previous column to the one at column i. The
        // three offset lines make the average curve thicker than the raw curve.
        g.drawLine(i+30-1, 210 - (int)(400 * avgData1), i + 30, 210 - (int)(400 * avgData2));
        g.drawLine(i+30-1, 209 - (int)(400 * avgData1), i + 30, 209 - (int)(400 * avgData2));
        g.drawLine(i+30-1, 208 - (int)(400 * avgData1), i + 30, 208 - (int)(400 * avgData2));

    }

}


/**
 * Diese Prozedur stellt das Enter Objekt dar. Wie gewohnt wird dem Vorgang speichern
 * zugrundegelegt ob der Datenstack bereits voll ist, also mehr als 340 Daten
 * gespeichert werden sollen. Sollte das der Fall sein werden die Daten zwischen 200-340
 * nach vorne geschoben.
 * Stellt auch zugleich sicher das über dem Wert 0,5 nichts mehr eingetragen wird.
 * @param value Bekommt einen double Wert von außen übermittelt. Dieser ist das Maß für die Darstellung
 * des Fehlerpegels innerhalb des Graphen.
 */
 public void enterData(double value) {
/** Sorgt für eine obere Grenze. Bei ueber 0,5 bleibt es bei den Wert und geht
  * nicht hoeher.
  */
    if(value > 0.5) value = 0.5;
 /** Hier werden alle Pixelwerte ab 200 bis 340 auf die vordere Seite geschoben */
    if (dataValid == capacity) {
      // When the buffer is full, the 140 newest samples (indices 200 to 339) move to the front, so
      // dataValid becomes 140 before the new value is stored.
      dataValid = 0;

/**
 * Indexbasierte Umstruktierung des Array data.
 */
      for (int i = 200; i < capacity; i++) {
        data[dataValid] = data[i];
        dataValid++;
      }
 /* Die Beschriftung wird jeweils um 20000 erhoeht, 200 Punkte zu je 100 Iterationen */
 /* Bsp. Slot1: 10000 zuzueglich 20000 = 30000 */
        for (int i = 0; i <= 3; i++){
            // The labels are parsed back from their own text, so they must always hold plain
            // integers.
            label[i].setText(Integer.toString(Integer.parseInt(label[i].getText()) + 20000));
        }
    }
/**
 * Neuer Pixel unten
 */
    data[dataValid] = value;
    dataValid++;
  }


/**
 *  Der Graph wird wieder instanziell aufgesetzt und die Beschriftung zurueckgesetzt.
 */
   public void resetData() {
    // Only the count is reset. Old values remain in data but are never drawn.
    dataValid = 0;
        for (int i = 0; i <= 3; i++){
            label[i].setText(Integer.toString(i*10000));
    }
  }

}
