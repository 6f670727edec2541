package org.cysatra.pin.util;

import org.cysatra.pin.rcp.Activator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;

public class ImageFactory
{
  private static ImageRegistry imageRegistry;

  /**
   * Lazily takes the global JFace image registry, so the keys used here share one namespace with
   * every other user of that registry.
   */
  private static ImageRegistry getImageRegistry()
  {
    // FIXME: I don't know is there a contradiction here , But we need use the imageRegistry in JFaceResource class .
    if (imageRegistry == null)
    {
      imageRegistry = JFaceResources.getImageRegistry();
    }
    return imageRegistry;
  }

  /**
   * Registers the descriptor only on the first request for a key. Later calls return the image the
   * registry already holds, and the registry owns it, so callers must not dispose it.
   */
  public static Image getImage(String key, String path)
  {
    if (getImageRegistry().get(key) == null)
    {
      ImageDescriptor descriptor = Activator.getImageDescriptor(path);
      getImageRegistry().put(key, descriptor);
    }
    return getImageRegistry().get(key);
  }

  /**
   * Gets the peripheral disable image.
   * 
   * @return the peripheral disable image
   */
  public static Image getPeripheralDisableImage()
  {
    String key = "peripheralDisableImage";
    String path = "icons/buttonDisable.JPG";
    return getImage(key, path);
  }

  /**
   * Gets the peripheral enable image.
   * 
   * @return the peripheral enable image
   */
  public static Image getPeripheralEnableImage()
  {
    String key = "peripheralEnableImage";
    String path = "icons/buttonEnable.JPG";
    return getImage(key, path);
  }

  /**
   * Gets the peripheral hover image.
   * 
   * @return the peripheral hover image
   */
  public static Image getPeripheralHoverImage()
  {
    String key = "peripheralHoverImage";
    String path = "icons/buttonHover.JPG";
    return getImage(key, path);
  }

  /**
   * Gets the peripheral conflict image.
   * 
   * @return the peripheral conflict image
   */
  public static Image getPeripheralConflictImage()
  {
    String key = "peripheralConflictImage";
    String path = "icons/buttonConflict.JPG";
    return getImage(key, path);
  }

  /**
   * Gets the drop down image.
   * 
   * @return the drop down image
   */
  public static Image getDropDownImage()
  {
    String key = "dropDownImage";
    String path = "icons/dropDown.png";
    return getImage(key, path);
  }
}
