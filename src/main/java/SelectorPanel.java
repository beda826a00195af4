/*
 * Builds a 570 by 45 panel with eight lettered buttons that push stored character images into a
 * CharacterPanel, plus a slider setting a noise fraction from 0 to 0.30. Each button press calls
 * enterState on the registered panel with one of two images for its letter, alternating on every
 * press. registerCharacterPanel must be called before any button is pressed.
 */
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SelectorPanel extends JPanel
{
  private JLabel noiseValue;
  private double noise = 0.0;
  private CharacterPanel cp;


  /**
   * id picks both the letter from ABCDEFGH and the first index into OCRProblem.image, so it must
   * stay in 0 to 7.
   */
  private class CharJButton extends JButton
  {
    private int id;
    private int version = 0;

    public CharJButton(int id,int x,int y)
    {
      this.id = id;

      setText(Character.toString("ABCDEFGH".charAt(id)));
      setHorizontalAlignment(JLabel.CENTER);
      setFocusable(false);
      setBounds(new Rectangle(x,y,45,35));

      addActionListener(new ActionListener()
                        {
                          public void actionPerformed(ActionEvent e)
                          {
                            CharJButton s = (CharJButton)e.getSource();
                            // Loads the current version first, then flips it between 0 and 1, so
                            // successive presses show image 0, 1, 0 and so on.
                            loadImage(s.id,s.version);
                            // next version
                            s.version = (s.version + 1)%2;
                          }
                        }
                       );
    }


    private void loadImage(int id, int version)
    {
      cp.enterState(OCRProblem.image[id][version]);
    }
  }


  public SelectorPanel(int x,int y)
  {
    setBounds(new Rectangle(x,y,570,45));
    setLayout(null);

    add(getNoiseLabel(),null);
    add(noiseValue = getNoiseValue(),null);
    add(getNoiseSlider(),null);

    // Buttons sit side by side at x = 0, 45, ... 315, each 45 wide, ending at 360 just before the
    // noise label at 370.
    for(int i=0; i<8; i++)
      add(new CharJButton(i,i*45,10),null);
  }


  private JSlider getNoiseSlider()
  {
    JSlider s = new JSlider(0,30,0);
    s.setMinorTickSpacing(1);
    s.setMajorTickSpacing(10);
    s.setOrientation(JSlider.HORIZONTAL);
    s.setPaintTicks(true);
    s.setSnapToTicks(true);
    s.setRequestFocusEnabled(false);
    s.setFocusable(false);
    s.setBounds(new Rectangle(430,10,100,40));
    s.addChangeListener(new ChangeListener()
                        {
                          public void stateChanged(ChangeEvent e)
                          {
                            noiseSlider_stateChanged(e);
                          }
                        }
                       );
    noiseSlider_stateChanged(new ChangeEvent(s));

    return s;
  }


  private void noiseSlider_stateChanged(ChangeEvent e)
  {
    // The slider works in whole percent, so a position of 12 stores noise 0.12 and shows "12 %".
    noise = ((JSlider)e.getSource()).getValue()/100.0;
    String out = Integer.toString(((JSlider)e.getSource()).getValue()) + " %";
    noiseValue.setText(out);
  }


  private JLabel getNoiseLabel()
  {
    JLabel l = new JLabel();
    l.setHorizontalAlignment(JLabel.CENTER);
    l.setText("Noise");
    l.setBounds(new Rectangle(370,15,80,25));
    return l;
  }


  private JLabel getNoiseValue()
  {
    JLabel l = new JLabel();
    l.setHorizontalAlignment(JLabel.CENTER);
    l.setBounds(new Rectangle(532,15,36,25));
    return l;
  }


  public double getNoise()
  {
    return noise;
  }


  public void registerCharacterPanel(CharacterPanel cp)
  {
    this.cp = cp;
  }

}
