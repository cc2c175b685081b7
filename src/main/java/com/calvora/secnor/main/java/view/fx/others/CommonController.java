package com.calvora.secnor.main.java.view.fx.others;

import com.calvora.secnor.main.java.utils.StringUtils;

import javafx.scene.control.Label;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class CommonController {

    public static void setLabel(String content, Label label){
        setLabel(content, label, 21);
    }

    /**
     * Shrinks from maxSize one point at a time until the text fits the label's preferred width, and
     * the first size tried is maxSize - 1. For example, with the default of 21 the label gets 20 or
     * smaller. A label with no preferred width keeps maxSize.
     */
    public static void setLabel(String content, Label label, int maxSize){
        // Invalid content blanks the label and leaves its font as it was.
        if(StringUtils.isInvalid(content)){
            label.setText("");
            return ;
        }
        // The text is measured on a detached copy, so the real label is only touched once, with
        // the final size.
        Text text = new Text(content);
        double max  = label.getPrefWidth();
        double size = maxSize;
        double width = max+1;
        // shrink the font until the text fits the available width
        while (max > 0 && max < width){
            size = size -1;
            Font font = new Font(size);
            text.setFont(font);
            width = text.getLayoutBounds().getWidth();
        }
        label.setFont(new Font(size));
        label.setText(content);
    }

    public static void setText(String content, Text textNode){
        setText(content, textNode, 21);
    }

    /**
     * The result is the first size whose measured width is at or below the node's wrapping width.
     * For example, with the default of 21 and text 120 wide at 20 and 98 at 19, the size is 19. A
     * node with no wrapping width (zero) keeps maxSize.
     */
    public static void setText(String content, Text textNode, int maxSize){
        if(StringUtils.isInvalid(content)){
            textNode.setText("");
            return ;
        }
        Text text = new Text(content);
        // Used as the width limit only when reading the wrapping width throws.
        double max   = 15;

        try{
            max  = textNode.getWrappingWidth();
        }catch (Exception ex){

        }

        double size = maxSize;
        double width = max+1;
        // shrink the font until the text fits the wrapping width
        while (max > 0 && max < width){
            size = size -1;
            Font font = new Font(size);
            text.setFont(font);
            width = text.getLayoutBounds().getWidth();
        }
        try {
            textNode.setFont(new Font(size));
        }catch (Exception ex){

        }
        try {
            textNode.setText(content);
        }catch (Exception ex){

        }

    }

}
