/*
 * Builds one person card for a list. initialize loads the card layout and keeps its controller. It
 * then starts an io-scheduler lookup of the person and registers the access combo handler. Once
 * the person arrives, the card is filled and given the status implied by the level passed in. In a
 * door or group context a second lookup fetches the real membership status and overrides it. The
 * combo handler turns a user's choice into addMember or removeMember calls on the buttons view
 * model.
 */
package com.calvora.secnor.main.java.view.fx.person;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.IPerson;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.repo.remote.RelationsRepo;
import com.calvora.secnor.main.java.view.fx.main.IButtonsVM;
import com.calvora.secnor.main.java.view.fx.utils.StaticInitializers;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.layout.AnchorPane;

import rx.schedulers.Schedulers;

public class SimplePersonCardPresenter implements Initializable {

    /**
     * Stays null until initialize has loaded the layout; getPane and every other method depend on
     * it.
     */
    private SimplePersonCardController cCon = null;

    private final IButtonsVM bvm;
    private final String personId;
    private final int level;
    /**
     * level is the numeric access level later handed to setAccessStatusLevel for the card's first
     * status.
     */
    public SimplePersonCardPresenter(IButtonsVM bvm, String personId, int level) {

        this.bvm = bvm;
        this.personId = personId;
        this.level = level;
    }

    /**
     * Called by hand with null arguments from the list cell; the URL and bundle are not used. A
     * missing or broken layout ends up as a RuntimeException wrapping the IOException.
     */
    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {

        FXMLLoader loader = new FXMLLoader(getClass().getResource("/fx/common/simplePersonCardFinal.fxml"));
        try {
            loader.load();
            cCon = loader.getController();

            fetchAndRender();
            regActions();

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs on the io scheduler. The level-based status is queued first, then the relation lookup.
     * Since both reach the FX thread through Platform.runLater, the fetched status is normally
     * applied after the level-based one. Contexts other than door or group keep the level-based
     * status.
     */
    private void fetchAndRender() {

        PersonsRepo.getPersonWithUUID(personId).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(person -> {
            renderPerson(person);

            if(bvm.getContext().equals(EntityTypes.DOOR)){
                RelationsRepo.getDoorMemberStatus(bvm.getContextId(), person.getUuid())
                        .subscribe(access->{
                            Platform.runLater(()-> cCon.setAccessStatus(access));
                        });

            }else if(bvm.getContext().equals(EntityTypes.GROUP)){

                RelationsRepo.getGroupMemberStatus(bvm.getContextId(), person.getUuid())
                        .subscribe(access->{
                            Platform.runLater(()-> cCon.setAccessStatus(access));
                        });
            }

        });

    }

    private void renderPerson(IPerson item) {

        cCon.populate(item, bvm);
        cCon.setAccessStatusLevel(level);
    }

    private void regActions(){
        StaticInitializers.initAccessSelector(cCon.id_access_status, bvm.getContext());
        // A programmatic setValue raises actionIgnoreFlag first. The handler clears the flag and
        // returns, so only user choices reach the view model.
        cCon.id_access_status.setOnAction(event->{
            if(cCon.actionIgnoreFlag){
                cCon.actionIgnoreFlag = false;
                return;
            }
            System.out.println("Received action "+event.getEventType()+"   "+ event.toString() + String.valueOf(cCon.id_access_status.getValue()));
            // A null selection is ignored, so clearing the combo changes neither the card nor the
            // membership.
            if(cCon.id_access_status.getValue()!=null) {
                cCon.setAccessStatus(cCon.id_access_status.getValue());
                // DENIED and NONE remove the person. OFFLINE_ACCESS adds them with true and
                // ONLINE_ACCESS or MEMBER with false. Other values do nothing.
                switch (cCon.id_access_status.getValue()){
                    case DENIED:
                    case NONE:
                        bvm.removeMember(personId, false);
                        break;
                    case OFFLINE_ACCESS:
                        bvm.addMember(personId, true);
                        break;
                    case ONLINE_ACCESS:
                    case MEMBER:
                        bvm.addMember(personId, false);
                        break;
                }
            }
        });

    }

    /**
     * Valid only after initialize has run, since cCon is null before then.
     */
    public AnchorPane getPane() {
        return cCon.id_simplePersonCardPaneID;
    }

}
