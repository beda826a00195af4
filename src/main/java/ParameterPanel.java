/*
 * Builds a fixed-layout 200 by 150 panel with two vertical sliders that set eta and alpha between
 * 0.00 and 1.00. Each slider's change listener converts the slider position to a double, stores it
 * in the matching field and writes a two-decimal text into the label beneath it. Other code reads
 * the current values through getEta and getAlpha.
 */
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ParameterPanel extends JPanel
{
  private double eta;
  private double alpha;
  private JLabel etaValue;
  private JLabel alphaValue;

  /**
   * The value labels must be created and stored before the sliders, because each slider getter
   * fires its change handler at once and that handler writes into the label; reversing the order
   * would throw a NullPointerException.
   */
  public ParameterPanel(double eta, double alpha, int x, int y)
  {
    this.eta = eta;
    this.alpha = alpha;

    setBounds(new Rectangle(x,y,200,150));
    setLayout(null);

    add(getEtaLabel(),null);
    add(getAlphaLabel(),null);
    add(etaValue = getEtaValue(),null);
    add(alphaValue = getAlphaValue(),null);
    add(getEtaSlider(eta),null);
    add(getAlphaSlider(alpha),null);
  }


  private JSlider getEtaSlider(double initEta)
  {
    // The starting position truncates the double, e.g. 0.257 becomes 25, and the handler call
    // below then resets eta to 0.25, so constructor arguments are kept only to two decimals.
    JSlider s = new JSlider(0,100,(int)(initEta*100));
    s.setMinorTickSpacing(5);
    s.setMajorTickSpacing(10);
    s.setOrientation(JSlider.VERTICAL);
    s.setPaintTicks(true);
    s.setSnapToTicks(true);
    s.setRequestFocusEnabled(false);
    s.setFocusable(false);
    s.setBounds(new Rectangle(0,25,40,100));
    s.addChangeListener(new ChangeListener()
                        {
                          public void stateChanged(ChangeEvent e)
                          {
                            etaSlider_stateChanged(e);
                          }
                        }
                       );
    etaSlider_stateChanged(new ChangeEvent(s));

    return s;
  }


  private JSlider getAlphaSlider(double initAlpha)
  {
    JSlider s = new JSlider(0,100,(int)(initAlpha*100));
    s.setMinorTickSpacing(5);
    s.setMajorTickSpacing(10);
    s.setOrientation(JSlider.VERTICAL);
    s.setPaintTicks(true);
    s.setSnapToTicks(true);
    s.setRequestFocusEnabled(false);
    s.setFocusable(false);
    s.setBounds(new Rectangle(160,25,40,100));
    s.addChangeListener(new ChangeListener()
                        {
                          public void stateChanged(ChangeEvent e)
                          {
                            alphaSlider_stateChanged(e);
                          }
                        }
                       );
    alphaSlider_stateChanged(new ChangeEvent(s));

    return s;
  }


  private void etaSlider_stateChanged(ChangeEvent e)
  {
    int tick = ((JSlider) e.getSource()).getValue();
    eta = tick/100.0;
    String out = Double.toString(eta);
    // Double.toString gives one decimal for values like 0.5 or 1.0, so a trailing zero is appended
    // to show 0.50 and 1.00; two-decimal strings such as 0.25 are left as they are.
    etaValue.setText((out.length()<4)?out+"0":out);
  }


  private void alphaSlider_stateChanged(ChangeEvent e)
  {
    int tick = ((JSlider) e.getSource()).getValue();
    alpha = tick/100.0;
    String out = Double.toString(alpha);
    alphaValue.setText((out.length()<4)?out+"0":out);
  }


  private JLabel getEtaLabel()
  {
    JLabel l = new JLabel();
    l.setHorizontalAlignment(JLabel.CENTER);
    l.setText("eta");
    l.setBounds(new Rectangle(0,0,40,25));
    return l;
  }


  private JLabel getAlphaLabel()
  {
    JLabel l = new JLabel();
    l.setHorizontalAlignment(JLabel.CENTER);
    l.setText("alpha");
    l.setBounds(new Rectangle(160,0,40,25));
    return l;
  }


  private JLabel getEtaValue()
  {
    JLabel l = new JLabel();
    l.setHorizontalAlignment(JLabel.CENTER);
    l.setBounds(new Rectangle(0,125,40,25));
    return l;
  }


  private JLabel getAlphaValue()
  {
    JLabel l = new JLabel();
    l.setHorizontalAlignment(JLabel.CENTER);
    l.setBounds(new Rectangle(160,125,40,25));
    return l;
  }


  public double getAlpha()
  {
    return alpha;
  }


  public double getEta()
  {
    return eta;
  }

}
